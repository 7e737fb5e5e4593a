package com.lanlevio.cleaner.function.ad.video;

import android.app.Activity;

import app.ad.AdConfig;

public interface AdLoader {
    void load(Activity activity, AdConfig mainConfig, AdConfig internalConfig, AdLoadCallback callback);

    void releaseLoader();
}
