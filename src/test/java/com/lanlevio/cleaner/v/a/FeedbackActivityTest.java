package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.AppInfoManager;
import com.to.base.network2.SdkApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.manager.AppManager;
import app.withdraw2.CosUploadHelper;
import backend.BackendServer;

/** Feedback: type, text, contact and two screenshots, uploaded and submitted to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedbackActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SharedPrefs.getInstance("sp_name_debug").putString("sp_key_debug_server_url", backend.baseUrl());
        SdkApi.init("app-test", 3, "test");
        AppInfoManager.traceId = "";
        SdkApi.loadCommonUserInfo(null);
        await(() -> !AppInfoManager.traceId.isEmpty());
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // The upload client is built once per process, on the application of the first test.
        Field manager = CosUploadHelper.class.getDeclaredField("transferManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Uri screenshot(String name, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void pick(FeedbackActivity activity, Uri image) {
        activity.onAddClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void submitsTypedFeedbackWithTwoScreenshots() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        Thread.sleep(600); // taps closer than 500 ms are ignored
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.plz_input_feedback), ShadowToast.getTextOfLatestToast());

        pick(activity, screenshot("shot1.png", Color.RED));
        pick(activity, screenshot("shot2.png", Color.BLUE));
        TextView count = activity.findViewById(R.id.tv_screenshot);
        await(() -> count.getText().toString().equals(activity.getString(R.string.screenshot_current, 2, 3)));
        File bucket = new File(activity.getFilesDir(), "cos");
        await(() -> countFiles(bucket) == 2);
        assertEquals(2, countFiles(bucket));

        ((TextView) activity.findViewById(R.id.et_problem)).setText("清理后仍有残留");
        ((TextView) activity.findViewById(R.id.et_contact_details)).setText("13800000000");
        Thread.sleep(600); // taps closer than 500 ms are ignored
        activity.findViewById(R.id.btn_submit).performClick();
        await(activity::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), activity.isFinishing());
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAThirdScreenshotAndDeletingOneKeepTheListConsistent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        int[] cells = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int n) { cells[0] += n; }
            @Override public void onItemRangeRemoved(int start, int n) { cells[0] -= n; }
        });
        pick(activity, screenshot("shot1.png", Color.RED));
        pick(activity, screenshot("shot2.png", Color.BLUE));
        pick(activity, screenshot("shot3.png", Color.GREEN));
        TextView count = activity.findViewById(R.id.tv_screenshot);
        await(() -> count.getText().toString().equals(activity.getString(R.string.screenshot_current, 3, 3)));
        assertEquals(3, cells[0]);
        Thread.sleep(600); // taps closer than 500 ms are ignored
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        await(() -> count.getText().toString().equals(activity.getString(R.string.screenshot_current, 2, 3)));
        assertEquals(activity.getString(R.string.screenshot_current, 2, 3), count.getText().toString());
        assertEquals(3, cells[0]);
    }

    private static int countFiles(File dir) {
        File[] files = dir.listFiles();
        int n = 0;
        if (files != null) {
            for (File f : files) n += f.isDirectory() ? countFiles(f) : 1;
        }
        return n;
    }
}
