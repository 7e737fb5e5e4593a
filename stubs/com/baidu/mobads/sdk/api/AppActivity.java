// Stand-in for the Baidu content (CPU) SDK com.baidu.mobads.sdk.api: only the members the app calls, no network.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

/** The SDK's landing-page screen; the app only checks for it. */
public class AppActivity extends Activity {
}
