// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.splashad.api;

/** The splash "eye" (zoom-out) ad; the stand-in never has one. */
public interface IATSplashEyeAd {
}
