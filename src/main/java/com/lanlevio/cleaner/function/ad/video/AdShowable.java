package com.lanlevio.cleaner.function.ad.video;

import android.app.Activity;

public interface AdShowable {
    void show(Activity activity);
}
