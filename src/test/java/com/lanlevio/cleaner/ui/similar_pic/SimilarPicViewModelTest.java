package com.lanlevio.cleaner.ui.similar_pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanlevio.cleaner.function.installedapps.FakeMediaStore;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.ScreenUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** A media store whose rows lack the SIZE column. */
    public static class SizelessMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1, "/sdcard/DCIM/a.png"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aFailedScanEndsScanningWithAnEmptyResult() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Robolectric.setupContentProvider(SizelessMediaStore.class, MediaStore.AUTHORITY);

        SimilarPicViewModel viewModel = new SimilarPicViewModel();
        viewModel.startScan();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.scanning);
        assertTrue(viewModel.groups.getValue().isEmpty());
    }
}
