package com.lanlevio.cleaner.function.installedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.lanlevio.cleaner.db.AppRubbishDataBase;
import com.lanlevio.cleaner.db.test.RubbishCrypto;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.CodecUtils;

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
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowPackageManager;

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
    public void everyLoadedRowIsReported() {
        List<Integer> seen = new ArrayList<>();
        viewModel.loadedType.observeForever(seen::add);
        viewModel.refreshAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(0, 1, 2, 3)));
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

    private static PackageInfo pkg(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void apkFilesAreSplitIntoInstalledAndUninstalledAndDeleted() throws IOException {
        File tool = file("Download/tool.apk");
        File old = file("Download/old.apk");
        File broken = file("Download/broken.apk");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(pkg("com.example.tool"));
        pm.setPackageArchiveInfo(tool.getAbsolutePath(), pkg("com.example.tool"));
        pm.setPackageArchiveInfo(old.getAbsolutePath(), pkg("com.example.old"));
        FakeMediaStore.install(new File[]{tool, old, broken}, new long[]{1, 2, 3});

        viewModel.loadDuplicateGroups();
        shadowOf(Looper.getMainLooper()).idle();
        List<FileGroup> groups = viewModel.duplicateGroups.getValue();
        assertEquals("[tool.apk]", names(groups.get(0).getFiles()).toString());
        assertEquals("[old.apk]", names(groups.get(1).getFiles()).toString());

        groups.get(1).getFiles().get(0).setDeleted(true);
        viewModel.deleteByType(MediaCleanViewModel.TYPE_DUPLICATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.exists());
        assertTrue(tool.exists() && broken.exists());
        assertEquals(Long.valueOf("Download/old.apk".length()), viewModel.selectedSize.getValue());
    }

    private static RubbishRecord residue(String pkg, String name, String path) {
        RubbishRecord record = new RubbishRecord();
        record.groupType = RubbishRecord.TYPE_RESIDUE;
        record.packageName = CodecUtils.encode(pkg.getBytes());
        record.appName = CodecUtils.encode(name.getBytes());
        record.filePath = RubbishCrypto.encryptField(path);
        return record;
    }

    @Test
    public void uninstallResidueFromTheRubbishDatabaseIsDeleted() throws IOException {
        File save = file("oldgame/cache/save.dat");
        File log = file("oldgame/logs/run.log");
        File own = file("cleanerdata/keep.dat");
        AppRubbishDataBase.getInstance().getRubbishDao().insertAll(Arrays.asList(
                residue("com.old.game", "Old Game", "/oldgame"),
                residue("com.old.gone", "Gone", "/oldgone"),
                residue(RuntimeEnvironment.getApplication().getPackageName(), "Cleaner", "/cleanerdata")));

        viewModel.loadApps();
        shadowOf(Looper.getMainLooper()).idle();
        List<AppCacheGroup> groups = viewModel.apps.getValue();
        assertEquals(1, groups.size());
        assertEquals("com.old.game", groups.get(0).getPackageName());
        long residueSize = save.length() + log.length();
        assertEquals(residueSize, groups.get(0).getTotalSize());

        viewModel.deleteByType(MediaCleanViewModel.TYPE_APP);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(save.getParentFile().getParentFile().exists());
        assertTrue(own.exists());
        assertTrue(viewModel.apps.getValue().isEmpty());
        assertEquals(Long.valueOf(residueSize), viewModel.selectedSize.getValue());
    }

    @Test
    public void repeatedFilesAreGroupedByNameAndTheCopiesDeleted() throws IOException {
        file("DCIM/photo.jpg");
        file("Download/photo.jpg");
        file("Music/song.mp3");
        file("Backup/song.mp3");
        file("Download/single.txt");
        File empty = new File(Environment.getExternalStorageDirectory(), "Empty/photo.jpg");
        empty.getParentFile().mkdirs();
        empty.createNewFile();

        viewModel.loadSimilarGroups();
        shadowOf(Looper.getMainLooper()).idle();
        List<FileGroup> groups = viewModel.similarGroups.getValue();
        assertEquals(2, groups.size());
        List<File> kept = new ArrayList<>();
        List<File> copies = new ArrayList<>();
        for (FileGroup group : groups) {
            assertEquals(2, group.getFiles().size());
            kept.add(new File(group.getFiles().get(0).getPath()));
            copies.add(new File(group.getFiles().get(1).getPath()));
        }

        viewModel.setSimilarGroupsSelected(true);
        viewModel.deleteByType(MediaCleanViewModel.TYPE_SIMILAR);
        shadowOf(Looper.getMainLooper()).idle();
        for (File f : kept) assertTrue(f.exists());
        for (File f : copies) assertFalse(f.exists());
        assertTrue(viewModel.similarGroups.getValue().isEmpty());
        assertTrue(empty.exists());
    }
}
