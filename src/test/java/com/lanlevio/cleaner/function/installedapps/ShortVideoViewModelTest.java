package com.lanlevio.cleaner.function.installedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lanlevio.cleaner.scan.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.scan.rubbish.RubbishFile;
import com.lib.common.base.BaseApplication;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** J9: short videos found under the apps' video cache folders, then the selected ones deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShortVideoViewModelTest {

    private final File root = Environment.getExternalStorageDirectory();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void scanThenDeleteSelected() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        File a = write("Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4", 100);
        write("Android/data/com.ss.android.ugc.aweme/cache/video/sub/b.mp4", 200);
        // Not a video: its header matches no video signature.
        write("Android/data/com.ss.android.ugc.aweme/cache/video/note.txt", 0);
        File k = write("Android/data/com.smile.gifmaker/cache/video/k.mp4", 400);

        ShortVideoViewModel vm = new ShortVideoViewModel();
        vm.scanVideos();
        long total = 0;
        for (AppRubbishGroup g : vm.groups.getValue()) total += g.getTotalSize();
        assertEquals(2, vm.groups.getValue().size());
        assertEquals(700, total);

        for (AppRubbishGroup g : vm.groups.getValue()) {
            if (g.getPackageName().equals("com.smile.gifmaker")) {
                for (RubbishFile f : g.getFiles()) f.selected = false;
            }
        }
        vm.deleteSelected();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300L, (long) vm.totalSize.getValue());
        assertFalse(a.exists());
        assertTrue(k.exists());
    }

    private File write(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(size == 0 ? "hello text".getBytes() : new byte[size]);
        }
        return f;
    }
}
