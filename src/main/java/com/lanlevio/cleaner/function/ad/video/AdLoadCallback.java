package com.lanlevio.cleaner.function.ad.video;

import app.ad.AdInfoReport;

/**
 * onLoaded hands over an ad ready to show; onPreload comes when the shown ad has closed;
 * onCached when it has been shown.
 */
public interface AdLoadCallback {
    void onLoaded(AdShowable adShowable, AdInfoReport info);

    void onPreload(AdInfoReport info);

    void onCached(AdInfoReport info);
}
