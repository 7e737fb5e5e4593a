package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.lanlevio.cleaner.NoLiveWallpaper;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.permission.PaperPermissionView;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The permission repair page (live wallpaper row) and the switch guide overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = NoLiveWallpaper.class)
public class PermissionRepairTest {

    @Test
    public void paperRowAsksForWallpaperAgainWhenNotSet() {
        ActivityController<PActivity> controller = Robolectric.buildActivity(PActivity.class).setup();
        PActivity page = controller.get();
        assertEquals("1项待开启", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        PaperPermissionView paper = page.findViewById(R.id.paper);
        TextView action = paper.findViewById(R.id.tv_action);

        paper.performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(LiveWallPaper.class.getName(), ((ComponentName) picker
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        assertFalse(paper.isEnabled());

        // Back from the picker without setting it: the row asks again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("待修复", action.getText().toString());
        assertTrue(paper.isEnabled());
        assertFalse(page.isFinishing());
    }

    @Test
    public void guideOverlayBlinksSwitchAndClosesOnTap() {
        FGA guide = Robolectric.buildActivity(FGA.class).setup().get();
        String desc = ((TextView) guide.findViewById(R.id.tv_desc)).getText().toString();
        assertTrue(desc, desc.contains(guide.getString(R.string.app_name)));
        ImageView button = guide.findViewById(R.id.iv_btn);
        boolean blinked = false;
        for (int i = 0; i < 20 && !blinked; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            blinked = button.isSelected();
        }
        assertTrue(blinked);
        guide.findViewById(R.id.root).performClick();
        assertTrue(guide.isFinishing());
    }
}
