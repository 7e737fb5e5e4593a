package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.ShortCutActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.ClickUtils;
import com.lib.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import app.charging.AccelerateActivity;
import backend.BackendState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs started from the home screen as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchExampleTest.HostApp.class, shadows = NoLiveWallpaper.class)
public class HomeJobsTest {

    private final File root = Environment.getExternalStorageDirectory();

    /** Advances the clock too, so the screens' animations and timers run. */
    static boolean run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @Test
    public void junkScanFromHomeCardThenOneKeyCleanShowsFreedSizeAndNativeAd() throws Exception {
        CommonCleanResultActivity result = oneKeyCleanFromHome();
        ViewGroup ad = result.findViewById(R.id.ad_layout);
        run(() -> ad.getChildCount() > 0);
        LaunchExampleTest.printTexts("result", result.getWindow().getDecorView());
        assertEquals("已清理" + FileUtils.formatFileSize(3700),
                ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(ad.findViewById(com.to.tosdk.R.id.native_ad_title));
    }

    @Test
    public void newsFeedUnderTheCleanResultWithAnAdAmongTheItems() throws Exception {
        CommonCleanResultActivity result = oneKeyCleanFromHome();
        RecyclerView news = result.findViewById(R.id.recycler_view);
        assertTrue("news loaded", run(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 1));
        assertEquals(View.VISIBLE, news.getVisibility());
        // a page of twenty news items, the native ad as the fourth, and the footer
        assertEquals(22, news.getAdapter().getItemCount());
        run(() -> adRow(news, 3) != null);
        LaunchExampleTest.printTexts("news", news);
        assertNotNull(adRow(news, 3));
        assertNull(adRow(news, 0));
    }

    @Test
    public void backFromTheResultPageShowsTheFullScreenAd() throws Exception {
        CommonCleanResultActivity result = oneKeyCleanFromHome();
        result.onBackPressed();
        assertTrue(result.isFinishing());
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(NFActivity.class.getName(), next.getComponent().getClassName());
        NFActivity full = Robolectric.buildActivity(NFActivity.class, next).setup().get();
        ViewGroup container = full.findViewById(R.id.fl_ad_container);
        assertTrue("ad shown", run(() -> container.getChildCount() > 0));
        LaunchExampleTest.printTexts("full-screen ad", full.getWindow().getDecorView());
        full.onBackPressed();
        assertTrue(full.isFinishing());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void launcherShortcutOpensSpeedUpAndOptimizesTheApps() throws Exception {
        install("com.example.one");
        install("com.example.two");
        Intent shortcut = shortcutIntent("speedup");
        ShortCutActivity entry = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup().get();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(AccelerateActivity.class.getName(), next.getComponent().getClassName());

        AccelerateActivity speedUp = Robolectric.buildActivity(AccelerateActivity.class, next).setup().get();
        assertTrue("speed-up ran by itself", run(() -> speedUp.findViewById(R.id.tv_title) != null
                && ((TextView) speedUp.findViewById(R.id.tv_title)).getText().length() > 0));
        LaunchExampleTest.printTexts("speed-up", speedUp.getWindow().getDecorView());
        assertEquals("已优化2个应用", ((TextView) speedUp.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void toolsGridRewardVideoPlaysFromTheSecondTaSourceAndGalnonixReportsIt() throws Exception {
        BackendState state = LaunchExampleTest.backend.state();
        state.taApps = JsonParser.parseString("[{\"sourceType\":\"kshou\",\"appId\":\"90010\"}]").getAsJsonArray();
        // The first source (TT) has no app id, so it fails; the second (KS) answers.
        state.taPlacements = JsonParser.parseString("{\"ta_reward\":{\"adPlacement\":{\"adType\":5},\"waterfall\":["
                + "[{\"sourceType\":\"toutiao\",\"adSlotId\":\"t1\",\"ecpm\":300}],"
                + "[{\"sourceType\":\"kshou\",\"adSlotId\":\"12345\",\"ecpm\":200}]]}}").getAsJsonObject();
        state.adPlan.add(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId(), JsonParser.parseString(
                "[{\"adsPlatform\":\"7\",\"newUserAdsId\":\"ta_reward\",\"oldUserAdsId\":\"ta_reward\"}]"));
        MainActivity main = LaunchExampleTest.launch(true).get();
        assertTrue("tools grid", run(() -> main.findViewById(R.id.rcv) != null));
        RecyclerView grid = main.findViewById(R.id.rcv);
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (main.getString(R.string.main_cctv_title).contentEquals(((TextView) row.itemView.findViewById(R.id.tv_title)).getText())) {
                row.itemView.performClick();
            }
        }
        assertTrue("ad shown and reported", run(() -> { synchronized (state) { return state.taEvents.stream().anyMatch(
                e -> "8000000004".equals(e.get("eventId").getAsString()) && "12345".equals(e.get("adSlotId").getAsString())); } }));
        assertEquals("观看完成-解锁功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParkedNotificationActionStartsSpeedUpOnlyOnceAcrossRecreate() throws Exception {
        ActivityController<MainActivity> main = LaunchExampleTest.launch(true);
        int[] starts = new int[1];
        BooleanSupplier countStarts = () -> {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && AccelerateActivity.class.getName().equals(next.getComponent().getClassName())) starts[0]++;
            return false;
        };
        EventBusUtils.postStickyMessage(new BusMessage<>(271, 2));
        run(countStarts);
        assertEquals(1, starts[0]);
        main.recreate();
        run(countStarts);
        assertEquals(1, starts[0]);
    }

    /** The native ad's title in the row at position, or null; lays the whole list out first. */
    private static View adRow(RecyclerView list, int position) {
        list.measure(1080, 20000);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(com.to.tosdk.R.id.native_ad_title);
    }

    /** Lays out junk of several apps, starts the app, and one-key cleans from the home card. */
    private CommonCleanResultActivity oneKeyCleanFromHome() throws Exception {
        JsonArray sources = LaunchExampleTest.ttSources("native_new", "native_old");
        LaunchExampleTest.backend.state().adPlan.add("native_internal", sources);
        LaunchExampleTest.backend.state().adPlan.add("native_internal_feeds", sources);
        LaunchExampleTest.backend.state().adPlan.add("native_result_back", sources);
        install("com.tencent.mm");
        install("com.ss.android.ugc.aweme");
        write("Android/data/com.tencent.mm/cache/a.tmp", 1000);
        write("Android/data/com.ss.android.ugc.aweme/cache/img/b.tmp", 2000);
        write("tencent/MicroMsg/sns_ad_landingpages/ad.dat", 300);
        write("tencent/MobileQQ/y.dat", 400);

        MainActivity main = LaunchExampleTest.launch(true).get();
        TextView button = main.findViewById(R.id.tv_one_key_clean);
        assertTrue("scan found the junk", run(() -> button.getText().toString().equals(main.getString(R.string.main_one_key_clean))));
        LaunchExampleTest.printTexts("home card", main.findViewById(R.id.tv_rubbish_size).getRootView());
        run(() -> !ClickUtils.isFastDoubleClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();

        Intent[] started = new Intent[1];
        assertTrue("result page started", run(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && CommonCleanResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        assertFalse(new File(root, "Android/data/com.tencent.mm/cache/a.tmp").exists());
        assertFalse(new File(root, "tencent/MobileQQ/y.dat").exists());

        return Robolectric.buildActivity(CommonCleanResultActivity.class, started[0]).setup().get();
    }

    /** The launcher's view of a shortcut: its intent from the shortcuts XML the manifest names. */
    private static Intent shortcutIntent(String id) throws Exception {
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.shortcuts);
        String shortcut = null;
        Intent intent = null;
        for (int ev = xml.next(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
            if (ev != XmlPullParser.START_TAG) continue;
            String ns = "http://schemas.android.com/apk/res/android";
            if (xml.getName().equals("shortcut")) {
                shortcut = xml.getAttributeValue(ns, "shortcutId");
            } else if (xml.getName().equals("intent") && id.equals(shortcut)) {
                intent = new Intent(xml.getAttributeValue(ns, "action")).setClassName(
                        xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"));
            } else if (xml.getName().equals("extra") && intent != null) {
                return intent.putExtra(xml.getAttributeValue(ns, "name"), xml.getAttributeValue(ns, "value"));
            }
        }
        throw new AssertionError("no shortcut " + id);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void write(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
