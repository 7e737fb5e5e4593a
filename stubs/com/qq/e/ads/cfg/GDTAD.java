// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.cfg;

/** Present when the SDK is on the class path. */
public class GDTAD {
}
