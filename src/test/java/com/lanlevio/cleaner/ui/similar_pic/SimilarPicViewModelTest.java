package com.lanlevio.cleaner.ui.similar_pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.lanlevio.cleaner.function.installedapps.FakeMediaStore;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.ScreenUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SimilarPicViewModelTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** An 8x8 picture, black in its first half along x (or y), with a few white pixels lightened. */
    private static File picture(String name, boolean splitAlongX, int touched) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                bitmap.setPixel(x, y, (splitAlongX ? x : y) < 4 ? Color.BLACK : Color.WHITE);
            }
        }
        for (int i = 0; i < touched; i++) bitmap.setPixel(7 - i, 0, Color.LTGRAY);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void similarPicturesAreGroupedAndTheSelectedCopiesDeleted() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ScreenUtils.initDisplayInfo(RuntimeEnvironment.getApplication());
        File first = picture("a.png", true, 0);
        File second = picture("b.png", true, 2);
        File other = picture("c.png", false, 0);
        File damaged = new File(Environment.getExternalStorageDirectory(), "DCIM/d.png");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("not a picture".getBytes());
        }
        FakeMediaStore.install(new File[]{first, second, other, damaged}, new long[]{10, 20, 30, 40});

        SimilarPicViewModel viewModel = new SimilarPicViewModel();
        viewModel.startScan();
        shadowOf(Looper.getMainLooper()).idle();
        List<SimilarPicGroup> groups = viewModel.groups.getValue();
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getItems().size());
        String keptPath = groups.get(0).getItems().get(0).getPath();

        viewModel.setAllSelected(true);
        int[] count = new int[1];
        viewModel.reportSelection((total, size, all) -> count[0] = all ? total : -1);
        assertEquals(1, count[0]);
        viewModel.deleteSelected();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(keptPath).exists());
        assertFalse(first.exists() && second.exists());
        assertTrue(other.exists() && damaged.exists());
        assertTrue(viewModel.groups.getValue().isEmpty());
        assertTrue(viewModel.deletedSizeLive.getValue() == 10 || viewModel.deletedSizeLive.getValue() == 20);
    }
}
