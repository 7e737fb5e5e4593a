package com.lanlevio.cleaner.activity.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The exit page: toast, then on Back the exit animation runs and the page closes once it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExitPageTest {

    @Test
    public void backPlaysExitAnimationThenFinishes() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EA.start(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在退出...", ShadowToast.getTextOfLatestToast());

        EA exit = Robolectric.buildActivity(EA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        exit.onBackPressed();
        assertEquals(View.GONE, exit.findViewById(R.id.fl_ad_container).getVisibility());
        assertFalse(exit.isFinishing());
        for (int i = 0; i < 100 && !exit.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(exit.isFinishing());
    }
}
