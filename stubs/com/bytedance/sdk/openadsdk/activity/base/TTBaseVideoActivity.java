// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

/** The SDK's video screen; the app only checks for it. */
public class TTBaseVideoActivity extends Activity {
}
