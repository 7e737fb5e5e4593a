package com.lanlevio.cleaner.function.firstshow;

import android.app.Application;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.fanjun.keeplive.foreground.strictfp__2;
import com.lib.common.base.BaseApplication;

/**
 * Reports the first display of each page while enabled; either watcher callback turns reporting off.
 */
public final class FirstShowReporter {

    /**
     * Off by default. Only startWatching with screenOn true turns it on.
     */
    private boolean enabled = false;
    private static final FirstShowReporter INSTANCE = new FirstShowReporter();
    private strictfp__2 watcher;

    private FirstShowReporter() {}

    public static FirstShowReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Every report method sends its event only while enabled is true and leaves the flag as it is.
     */
    public void reportSpeedupDetailShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_speedup_detail").report();
        }
    }

    public void reportSpeedupResultShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_speedup_result").report();
        }
    }

    public void reportSpeedupInfoAdShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_speedup_info_ad").report();
        }
    }

    public void reportWallpaperShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_wallpaper").report();
        }
    }

    public void reportSpeedupAnimShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_speedup_anim").report();
        }
    }

    public void reportSplashShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_splash").report();
        }
    }

    public void reportMainPageShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_main_page").report();
        }
    }

    public void reportSpeedupVideoAdShown() {
        if(enabled) {
            UmengEventBuilder.of("first_show_speedup_video_ad").report();
        }
    }

    /**
     * Either watcher callback switches reporting off. Each call creates a new watcher and replaces
     * the field.
     */
    private void registerWatcher(Application application) {
        watcher = new strictfp__2();
        watcher.static__5(application, new strictfp__2.static__2() {
            @Override
            public void static__5() {
                enabled = false;
            }

            @Override
            public void strictfp__4() {
                enabled = false;
            }
        });
    }

    /**
     * When screenOn is false, both the flag and any earlier watcher stay as they were.
     */
    public void startWatching(boolean screenOn) {
        if(screenOn) {
            enabled = true;
            registerWatcher(BaseApplication.getInstance());
        }
    }

    /**
     * Clears the flag first. The null check skips unregistering when startWatching never created a
     * watcher.
     */
    public void stopWatching() {
        enabled = false;
        if(watcher != null) {
            watcher.static__6(BaseApplication.getInstance());
        }
    }

}
