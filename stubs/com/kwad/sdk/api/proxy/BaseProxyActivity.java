// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

/** The SDK's host screen; the app only checks for it. */
public class BaseProxyActivity extends Activity {
}
