// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.network.toutiao;

/** A TopOn network adapter; the app only checks for it by type. */
public class TTATInterstitialAdapter {
}
