// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTAdSdk {
    private static final GDTAdSdk INSTANCE = new GDTAdSdk();

    /** (sic) the SDK's own spelling. */
    public static GDTAdSdk getGDTAdManger() {
        return INSTANCE;
    }

    /** No app waits to be opened or installed here: answers 0 and shows no dialog. */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return 0;
    }
}
