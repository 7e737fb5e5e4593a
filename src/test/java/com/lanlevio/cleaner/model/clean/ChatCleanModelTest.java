package com.lanlevio.cleaner.model.clean;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.lanlevio.cleaner.function.junk.JunkSingletons;
import com.lib.common.base.BaseApplication;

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

/** J3: QQ categories sized from a laid-out tree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatCleanModelTest {

    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void qqCategories() throws IOException {
        write("/tencent/QQfile_recv/doc.txt", 30);
        write("/tencent/MobileQQ/12345678/ptt/p.amr", 20);

        JunkSingletons.reset();
        QQCleanModel model = new QQCleanModel();
        model.addCleanListener(null);

        assertEquals(30, model.getGroupSize(3));
        assertEquals(20, model.getGroupSize(6));
    }

    private void write(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
