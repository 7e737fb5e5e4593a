/*
 * Runs a feedback form where the user picks a type from a spinner, types a problem and contact
 * details, and attaches images. Each picked image is re-encoded on a background pool into a JPEG
 * copy under the OBB directory (or the external storage root), shown in the adapter, and uploaded.
 * screenshotPaths maps each local copy path to itself until its upload succeeds, when the value
 * becomes the server path; a failed upload removes the entry. Submit validates the inputs and
 * waits until no entry still maps to itself, then posts the type, contact, text and the
 * comma-joined server paths, closing the screen on success. initData must build the adapter before
 * any image is picked.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.view.adapter.ScreenshotAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.galnonix.ThreadFactoryConfigurer;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MachineUtils;
import com.lib.common.utils.ThrottleUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.network2.ItemCallback;
import com.to.tosdk.ApiClient;

import app.withdraw2.CosUploadHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 反馈页
 */
public class FeedbackActivity extends BaseActivity implements ScreenshotAdapter.ScreenshotListener {

    /**
     * Request code that onActivityResult matches to recognise the image picker opened in
     * pickScreenshot.
     */
    private static final int REQUEST_PICK_IMAGE = 0x3e7;
    /**
     * 单张图片最大2M
     */
    private static final long MAX_IMAGE_SIZE = 2 * 1024 * 1024;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.et_problem)
    TextView mEtProblem;
    @BindView(R.id.et_contact_details)
    TextView mEtContactDetails;
    @BindView(R.id.tv_screenshot)
    TextView mTvScreenshot;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Zero-based spinner position; submitFeedback sends it plus one, so the first entry is sent as
     * "1".
     */
    private int selectType;
    /**
     * 保存截图地址
     */
    private ArrayMap<String, String> screenshotPaths = new ArrayMap<>();
    private ScreenshotAdapter screenshotAdapter;
    /**
     * Created lazily on the first pick and also used for background deletes; it is set to null in
     * onDestroy.
     */
    private ExecutorService copyExecutor;
    private static final int MAX_CONTENT_LENGTH = 500;
    /**
     * Moves UI updates from the copy pool onto the main thread; its pending posts are cleared in
     * onDestroy.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.strictfp__4(this, 0, 0);
        StatusBarUtil.for__7(this);
        DisplayUtils.setStatusBarPadding(this, mHeaderView);

        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        String[] feedbackTypes = getResources().getStringArray(R.array.feedback_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_feedback_select, feedbackTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectType = position;
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpinner.setPopupBackgroundResource(R.drawable.bg_feedback_input);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps its own list of displayed paths, separate from screenshotPaths; the
        // count label reads from the adapter.
        screenshotAdapter = new ScreenshotAdapter(this, new ArrayList<String>());
        screenshotAdapter.setListener(this);
        mRecyclerView.setAdapter(screenshotAdapter);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onAddClick() {
        pickScreenshot();
    }

    @Override
    public void onDeleteClick(String path) {
        // Once the key is removed, submit no longer waits on it, and a later upload success skips
        // it because onSuccess2 checks containsKey first.
        screenshotPaths.remove(path);
        updateScreenshotCount();
    }

    /**
     * Joins the map values, for example {a→s1, b→s2} gives "s1,s2", and an empty map gives "".
     * Submit calls it only after checking that no value equals its key, so every joined value is a
     * server path.
     */
    private String joinScreenshotPaths() {
        Iterator<String> iterator = screenshotPaths.values().iterator();
        StringBuilder ret = new StringBuilder();
        while (iterator.hasNext()) {
            ret.append(iterator.next());
            if (iterator.hasNext()) {
                ret.append(",");
            }
        }
        return ret.toString();
    }

    /**
     * Called from a copy worker thread; posting keeps the adapter and label changes on the main
     * thread.
     */
    private void addScreenshot(final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                screenshotAdapter.addPath(path);
                updateScreenshotCount();
            }
        });
    }

    /**
     * On success the value is replaced with the server path only if the user has not deleted the
     * entry meanwhile; on error the entry is dropped. Either way the local copy is then deleted.
     */
    private void processScreenshot(final String path) {
        CosUploadHelper.upload2(this, path, new CosUploadHelper.UploadCallback() {
            @Override
            public void onSuccess2(String serverPath) {
                if (screenshotPaths.containsKey(path)) {
                    screenshotPaths.put(path, serverPath);
                }
                deleteFileInBackground(path);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (screenshotPaths.containsKey(path)) {
                    screenshotPaths.remove(path);
                }
                deleteFileInBackground(path);
            }
        });
    }

    @OnClick(R.id.btn_submit)
    @SensorsDataInstrumented
    public void onClick(View v) {
        submitFeedback();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * copyExecutor is set to null after shutdown, so later deleteFileInBackground calls skip
     * deletion.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (copyExecutor != null) {
            copyExecutor.shutdown();
            copyExecutor = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this screen's picker request that carries an Intent is handled.
        if (RESULT_OK == resultCode && REQUEST_PICK_IMAGE == requestCode && data != null) {
            Uri image = data.getData();
            copyScreenshot(image);
        }
    }

    /**
     * The picker opens only when the permission result is true; a denial does nothing. The
     * subscription is registered through addDisposable.
     */
    private void pickScreenshot() {
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    //有读取sd卡权限
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                    photoPickerIntent.setType("image/*");
                                    startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                                }
                            }
                        }));
    }

    private void updateScreenshotCount() {
        int currentCount = screenshotAdapter.getPathCount();
        // Fills the label with the adapter's current count and the constant 3.
        mTvScreenshot.setText(getString(R.string.screenshot_current, currentCount, 3));
    }

    /**
     * copy截屏文件，截屏文件存放在应用外部私有存储目录
     */
    private void copyScreenshot(final Uri uri) {
        if (copyExecutor == null) {
            // With zero core threads, no thread limit and a SynchronousQueue, each task goes
            // straight to an idle thread or a new one, and idle threads end after 60 seconds.
            copyExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                    new ThreadFactoryConfigurer().setNameFormat("copy-pool-%d").build());
        }
        copyExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String realPath = FileUtils.getRealPath(FeedbackActivity.this, uri);
                    if (TextUtils.isEmpty(realPath)) {
                        return;
                    }
                    File originFile = new File(realPath);
                    String defaultParentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = originFile.getName();
                    // Only the original file name is kept, so two images with the same name from
                    // different folders map to one dstPath and the second is rejected as existing.
                    String dstPath = (getObbDir() != null ? getObbDir().getAbsolutePath() : defaultParentDir)
                            + File.separator + fileName;
                    if (screenshotPaths.containsKey(dstPath)) {
                        ToastUtils.showToastRes(R.string.screenshot_exists);
                        return;
                    }
                    Bitmap retBitmap = FileUtils.getBitmapFromPath(realPath);
                    // A null bitmap means the source could not be decoded as an image.
                    if (retBitmap == null) {
                        ToastUtils.showToastRes(R.string.screenshot_format);
                        return;
                    }
                    // Re-encoded as JPEG at quality 80, so the size check measures the compressed
                    // copy; a 3 MB PNG passes if its JPEG copy is under 2 MB.
                    FileUtils.saveBitmapFile(retBitmap, dstPath, 80, Bitmap.CompressFormat.JPEG);
                    File copyFile = new File(dstPath);
                    long fileLength = copyFile.length();
                    if (fileLength >= MAX_IMAGE_SIZE) {
                        //图片超过2M，显示提示
                        FileUtils.deleteFile(copyFile);
                        ToastUtils.showToastRes(R.string.screenshot_size);
                        return;
                    }
                    // Storing key equal to value marks the entry as pending before the upload
                    // starts, so submit waits for it.
                    screenshotPaths.put(dstPath, dstPath);
                    addScreenshot(dstPath);
                    processScreenshot(dstPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submitFeedback() {
        // Returns early when the throttle refuses, so rapid repeated submits send nothing.
        if (!ThrottleUtils.getInstance().shouldTrigger()) {
            return;
        }
        final String problemDetails = mEtProblem.getText().toString();
        final String contactDetails = mEtContactDetails.getText().toString();
        // The checks run in this order: nonblank problem, problem length, nonblank contact, no
        // pending uploads, then network; the first failure shows a toast and stops, and
        // whitespace-only text counts as empty.
        if (TextUtils.isEmpty(problemDetails) || TextUtils.isEmpty(problemDetails.trim())) {
            ToastUtils.showToastRes(R.string.plz_input_feedback);
            return;
        }
        // The length is taken on the untrimmed text, so 501 characters including spaces is
        // rejected.
        if (problemDetails.length() > MAX_CONTENT_LENGTH) {
            ToastUtils.showToastRes(R.string.size_over_500);
            return;
        }
        if (TextUtils.isEmpty(contactDetails) || TextUtils.isEmpty(contactDetails.trim())) {
            ToastUtils.showToastRes(R.string.plz_input_contact_details);
            return;
        }
        // Entries whose value is still the local path have not finished uploading.
        for (int i = 0; i < screenshotPaths.size(); i++) {
            if (screenshotPaths.keyAt(i).equals(screenshotPaths.valueAt(i))) {
                ToastUtils.showToast("截图上传中，请稍候");
                return;
            }
        }
        if (!MachineUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastRes(R.string.network_error);
            return;
        }
        ApiClient.postRequest(String.valueOf(selectType + 1), contactDetails, problemDetails, joinScreenshotPaths(),
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int statusCode, String obj) {
                        // On success the screen closes; on error the message is shown and the form
                        // stays filled.
                        FeedbackActivity.this.finish();
                        ToastUtils.showToastRes(R.string.feedback_success);
                    }

                    @Override
                    public void onItemError(int code, String message) {
                        ToastUtils.showToast(message);
                    }
                });
    }

    /**
     * 后台异步执行文件删除
     */
    private void deleteFileInBackground(final String path) {
        // When the pool is null (after onDestroy) nothing is deleted and the file remains.
        if (copyExecutor != null) {
            copyExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(new File(path));
                }
            });
        }
    }
}
