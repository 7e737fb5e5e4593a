package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.junk.JunkSingletons;
import com.lanlevio.cleaner.view.adapter.ChatCleanAdapter;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J2: the WeChat screen sizes a laid-out MicroMsg tree and one-key cleans junk and cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatCleanActivityTest {

    private final File root = Environment.getExternalStorageDirectory();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void weChatOneKeyClean() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        String acct = "tencent/MicroMsg/0123456789abcdef0123456789abcdef";
        write(acct + "/image2/ab/1.jpg", 100);
        write(acct + "/video/v.mp4", 300);
        write("tencent/MicroMsg/xlog/l.xlog", 70);
        File cache = write(acct + "/sns/s.dat", 80);

        JunkSingletons.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatCleanActivity.start(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatCleanActivity activity = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView total = activity.findViewById(R.id.tv_scan_result);
        assertEquals(FileUtils.formatFileSize(550), total.getText().toString());

        RecyclerView list = activity.findViewById(R.id.rcv_cleaner);
        // Header toggles off: one-key clean has nothing to do.
        click(list, R.id.lay_junk);
        click(list, R.id.lay_cache);
        click(list, R.id.tv_one_key_clean);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_clean));

        click(list, R.id.lay_junk);
        click(list, R.id.lay_cache);
        // The button's double-tap guard reads the wall clock.
        Thread.sleep(600);
        click(list, R.id.tv_one_key_clean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertFalse(cache.exists());
        assertTrue(new File(root, acct + "/video/v.mp4").exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void aRecreatedScreenKeepsOneHeaderRow() {
        JunkSingletons.reset();
        ActivityController<ChatCleanActivity> screen = Robolectric.buildActivity(ChatCleanActivity.class,
                new Intent().putExtra("CLEAN_TYPE", 1)).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> rows = ((RecyclerView) screen.get().findViewById(R.id.rcv_cleaner)).getAdapter();
        int headers = 0;
        for (int i = 0; i < rows.getItemCount(); i++) {
            if (rows.getItemViewType(i) == ChatCleanAdapter.VIEW_TYPE_ONE_KEY) headers++;
        }
        assertEquals(1, headers);
    }

    private final List<AdRecord> records = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onRecord(AdRecord record) {
        records.add(record);
    }

    /** QQ scans each type on its own io thread; every file is counted once, in the index and in the shown total. */
    @Test
    public void qqScanCountsEveryFile() throws Exception {
        String[] dirs = {".qmt", "tencent/QQfile_recv", "tencent/MobileQQ/chatpic", "tencent/MobileQQ/12345/ptt", "tencent/MobileQQ/shortvideo"};
        long sum = 0;
        for (int i = 0; i < 10000; i++) sum += write(dirs[i % 5] + "/" + i + ".mp4", 1 + i % 7).length();
        JunkSingletons.reset();
        EventBus.getDefault().register(this);
        ChatCleanActivity activity = Robolectric.buildActivity(ChatCleanActivity.class,
                new Intent().putExtra("CLEAN_TYPE", 2)).setup().get();
        for (int i = 0; i < 500 && records.isEmpty(); i++) Thread.sleep(20);
        EventBus.getDefault().unregister(this);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sum, records.get(0).time);
        assertEquals(Long.valueOf(sum), ViewModelProviders.of(activity).get(ChatCleanViewModel.class).totalSizeData.getValue());
    }

    private void click(RecyclerView list, int id) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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
