package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** J9: short videos of the apps' cache folders are listed, then deleted; the result page shows the size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShortVideoCleanActivityTest {

    private final File root = Environment.getExternalStorageDirectory();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void listThenDelete() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        File a = write("Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4", 100);
        File k = write("Android/data/com.smile.gifmaker/cache/video/k.mp4", 400);
        // Not a video: its header matches no video signature.
        File note = new File(root, "Android/data/com.ss.android.ugc.aweme/cache/video/note.txt");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("hello text".getBytes());
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShortVideoCleanActivity.start(host, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ShortVideoCleanActivity activity = Robolectric.buildActivity(ShortVideoCleanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        TextView clean = activity.findViewById(R.id.tv_clean);
        assertEquals("删除 " + FileUtils.formatFileSize(500), clean.getText().toString());

        // Nothing selected: a toast, no deletion.
        activity.findViewById(R.id.checkbox).performClick();
        clean.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要删除的视频", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());

        activity.findViewById(R.id.checkbox).performClick();
        clean.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(a.exists());
        assertFalse(k.exists());
        assertTrue(note.exists());
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("已清理" + FileUtils.formatFileSize(500), title.getText().toString());
    }

    private File write(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
