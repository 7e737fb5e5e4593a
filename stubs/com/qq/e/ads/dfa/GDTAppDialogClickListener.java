// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}
