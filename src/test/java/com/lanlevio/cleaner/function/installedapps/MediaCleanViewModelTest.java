package com.lanlevio.cleaner.function.installedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaCleanViewModelTest {
    private static final long MB = 1024 * 1024;
    private MediaCleanViewModel viewModel;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        viewModel = new MediaCleanViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static File file(String name) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        return f;
    }

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) names.add(item.getName());
        return names;
    }

    @Test
    public void largeFilesAreFoundAndTheSelectedOnesDeleted() throws IOException {
        File movie = file("Movies/big.mp4");
        File backup = file("Download/backup.zip");
        File note = file("Documents/note.txt");
        File gone = new File(Environment.getExternalStorageDirectory(), "Download/gone.iso");
        FakeMediaStore.install(new File[]{movie, backup, note, gone}, new long[]{30 * MB, 12 * MB, MB, 50 * MB});

        viewModel.loadLargeFiles();
        shadowOf(Looper.getMainLooper()).idle();
        List<FileItem> found = viewModel.largeFiles.getValue();
        assertEquals(2, found.size());
        assertTrue(names(found).contains("big.mp4") && names(found).contains("backup.zip"));

        found.get(0).setDeleted(true);
        File chosen = new File(found.get(0).getPath());
        viewModel.deleteByType(MediaCleanViewModel.TYPE_LARGE_FILE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chosen.exists());
        assertEquals(1, viewModel.largeFiles.getValue().size());
        assertEquals(Integer.valueOf(MediaCleanViewModel.TYPE_LARGE_FILE), viewModel.resultType.getValue());
        assertTrue(note.exists());
    }

    @Test
    public void mediaTilesSortFilesByKind() throws IOException {
        File photo = file("DCIM/a.jpg");
        File shot = file("Pictures/b.png");
        File clip = file("DCIM/c.mp4");
        File song = file("Music/d.mp3");
        File doc = file("Documents/e.pdf");
        FakeMediaStore.install(new File[]{photo, shot, clip, song, doc}, new long[]{1, 2, 3, 4, 5});

        viewModel.scanMediaFiles();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewModel.imageFiles.getValue().size());
        assertEquals(names(viewModel.videoFiles.getValue()).toString(), "[c.mp4]");
        assertEquals(names(viewModel.audioFiles.getValue()).toString(), "[d.mp3]");
        assertEquals(names(viewModel.documentFiles.getValue()).toString(), "[e.pdf]");

        viewModel.setFilesSelected(MediaCleanViewModel.TYPE_IMAGE, true);
        viewModel.deleteByType(MediaCleanViewModel.TYPE_IMAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists() || shot.exists());
        assertTrue(clip.exists());
    }
}
