package com.lanlevio.cleaner.function.installedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** J1: junk scan over the shipped rubbish database, then one-key clean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CleanViewModelTest {

    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        install("com.tencent.mm");
        install("com.ss.android.ugc.aweme");
        write("/Android/data/com.tencent.mm/cache/a.tmp", 1000);
        write("/Android/data/com.ss.android.ugc.aweme/cache/img/b.tmp", 2000);
        write("/tencent/MicroMsg/sns_ad_landingpages/ad.dat", 300);
        write("/Android/data/com.smile.gifmaker/files/x.dat", 500);
        write("/tencent/MobileQQ/y.dat", 400);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void scanThenOneKeyClean() {
        CleanViewModel vm = new CleanViewModel();
        vm.startScan();

        assertEquals(3, vm.groups.getValue().size());
        assertEquals(4200, vm.getTotalSize());
        assertEquals(FileUtils.formatFileSize(4200), vm.sizeText.getValue());
        CleanCategory residue = vm.groups.getValue().get(2);
        assertEquals(900, residue.getTotalSize());

        // Nothing checked: clean removes nothing.
        for (CleanCategory c : vm.groups.getValue()) {
            for (AppCacheGroup g : c.getGroups()) g.setChecked(false);
        }
        assertEquals(0, vm.getSelectedSize(false));
        vm.cleanSelected(false);
        assertEquals(0, vm.cleanedBytes);
        assertTrue(new File(root, "tencent/MobileQQ/y.dat").exists());

        vm.cleanSelected(true);
        assertEquals(4200, vm.cleanedBytes);
        assertEquals(0, vm.getTotalSize());
        assertFalse(new File(root, "tencent/MobileQQ/y.dat").exists());
        assertFalse(new File(root, "Android/data/com.tencent.mm/cache/a.tmp").exists());
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(info);
    }

    private void write(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
