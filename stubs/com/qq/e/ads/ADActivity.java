// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads;

import android.app.Activity;

/** The SDK's ad screen; the app only checks for it. */
public class ADActivity extends Activity {
}
