// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.core.api;

/** The load state every stand-in TopOn ad shares. */
public class ATBaseAd {
    protected final String placementId;
    protected boolean ready;

    protected ATBaseAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready, ready ? adInfo() : null);
    }

    public ATAdInfo adInfo() {
        return new ATAdInfo(placementId);
    }
}
