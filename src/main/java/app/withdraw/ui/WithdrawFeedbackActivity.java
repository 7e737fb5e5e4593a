/*
 * Handles screenshots in this order: pickImage asks for storage permission when needed, then opens
 * the system picker, and onActivityResult passes the chosen Uri to handleSelectedUri. That method
 * copies the image on a background pool into a local JPEG, records it in imagePaths, adds it to
 * the adapter through the main-thread handler and starts an upload. The upload callbacks either
 * swap the entry's value to a URL or drop the entry. submitFeedback checks the form, refuses while
 * uploads are pending, and sends the joined URLs with the other fields. The executor is created on
 * the first pick and shut down in onDestroy, where the handler is cleared too.
 */
package app.withdraw.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.manager.AppManager;
import com.galnonix.ThreadFactoryConfigurer;
import app.ui.carousel.ScreenCaptureAdapter;
import app.user.UserInfoManager;
import app.withdraw2.CosUploadHelper;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.FileUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ToastUtils;
import com.to.base.common.TitleBarHelper;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawFeedbackSuccessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Feedback form with a problem type, a description of at most 500 characters, a contact, and
 * screenshots. Each screenshot is copied as a JPEG and uploaded, and submit is refused while an
 * upload is still running.
 */
public class WithdrawFeedbackActivity extends BaseActivity implements View.OnClickListener, ScreenCaptureAdapter.ActionListener {

    /**
     * Request code matched in onActivityResult; results for any other code are ignored there.
     */
    private static final int REQUEST_PICK_IMAGE = 2;
    /**
     * Compared with the raw String length, so 500 characters pass and 501 are refused.
     */
    private static final int MAX_FEEDBACK_LENGTH = 500;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 999;
    /**
     * 2 MiB, that is 2,097,152 bytes; a saved JPEG of that size or larger is deleted and refused.
     */
    private static final long MAX_IMAGE_SIZE = 1024 * 1024 * 2L;
    private TextView contactView;
    private TextView problemView;
    /**
     * Zero-based spinner position. submitFeedback sends it plus one, so the third entry, position
     * 2, is sent as "3".
     */
    private int problemType;
    /**
     * Keyed by the local copy path. The value stays that path until an upload succeeds and
     * replaces it with the URL, and a failed upload removes the entry.
     */
    private ArrayMap<String, String> imagePaths = new ArrayMap<>();
    private TextView screenCaptureView;
    private ScreenCaptureAdapter imageAdapter;
    /**
     * Created lazily in handleSelectedUri and set to null in onDestroy; while it is null,
     * deleteImageFileAsync does nothing.
     */
    private ExecutorService executor;
    /**
     * Bound to the main looper so the copy thread can update the adapter and the count text
     * through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void pickImage() {
        // With permission, the system content picker opens. Without it, the permission is
        // requested, and onRequestPermissionsResult calls this method again once it is granted.
        if (hasStoragePermission()) {
            Intent getFile = new Intent(Intent.ACTION_GET_CONTENT);
            getFile.setType("image/*");
            startActivityForResult(getFile, REQUEST_PICK_IMAGE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Joins the map values with commas in the map's iteration order. For example, two uploaded
     * entries give "url1,url2", and an empty map gives an empty string.
     */
    private String joinImagePaths() {
        StringBuilder result = new StringBuilder();
        for (Iterator<String> iterator = imagePaths.values().iterator(); iterator.hasNext(); ) {
            result.append(iterator.next());
            if (iterator.hasNext()) {
                result.append(",");
            }
        }
        return result.toString();
    }

    private void submitFeedback() {
        // A tap that isRapidCall reports as too soon after the previous one is ignored.
        if (DeviceInfoUtils.isRapidCall()) return;
        String problem = problemView.getText().toString();
        String contactDetails = contactView.getText().toString();
        // Whitespace-only text counts as empty. The checks run in this order: description, its
        // length, contact, pending uploads, network. The first one that fails shows its toast and
        // stops the submit.
        if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
            ToastUtils.showToast(R.string.to_wd_plz_input_feedback);
            return;
        }
        if (problem.length() > MAX_FEEDBACK_LENGTH) {
            ToastUtils.showToast(R.string.to_wd_size_over_500);
            return;
        }
        if (TextUtils.isEmpty(contactDetails) || TextUtils.isEmpty(contactDetails.trim())) {
            ToastUtils.showToast(R.string.to_wd_plz_input_contact_details);
            return;
        }
        // Entries whose value is still the local path have not finished uploading.
        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.keyAt(i).equals(imagePaths.valueAt(i))) {
                ToastUtils.showToast("截图上传中，请稍候");
                return;
            }
        }
        if (!MachineUtils.isNetworkAvailable(AppManager.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        // The problem type is sent one-based. The image list holds only URLs at this point,
        // because any entry still holding its local path stopped the submit above.
        SdkApi.submitFeedback(UserInfoManager.getInstance().getUserName(), String.valueOf(problemType + 1), contactDetails, problem, joinImagePaths(), new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                // The dialog is skipped if the page is already closing when the reply arrives.
                if (!isFinishing()) {
                    WithdrawFeedbackSuccessDialog.showDialog(getSupportFragmentManager());
                }
            }

            @Override
            public void onItemError(int code, String message) {
                // The server's message is shown as it is.
                ToastUtils.showToast(message);
            }
        });
    }

    private void updateProblemHint() {
        // Position 3, the fourth type, gets the alternate hint; every other position gets the
        // default one.
        int problemHintId = problemType == 3 ? R.string.to_wd_input_problem2 : R.string.to_wd_input_problem;
        EditText problem = findViewById(R.id.et_problem);
        problem.setHint(problemHintId);
    }

    private boolean hasStoragePermission() {
        // Below API 23, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return checkResult == PackageManager.PERMISSION_GRANTED;
    }

    private void updateScreenCaptureText() {
        final int currentSize = imageAdapter.getImageCount();
        // Shows the adapter's image count against a fixed limit of 3.
        screenCaptureView.setText(getString(R.string.to_wd_screen_capture_current, currentSize, 3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and missing data are ignored.
        if (RESULT_OK == resultCode && REQUEST_PICK_IMAGE == requestCode && data != null) {
            Uri selectedImage = data.getData();
            handleSelectedUri(selectedImage);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_submit) {
            submitFeedback();
        }
        // Reached for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_feedback);
        TitleBarHelper.setupTitleBar(this, 0, findViewById(R.id.fl_title));
        Spinner spinner = findViewById(R.id.spinner);
        String[] problems = getResources().getStringArray(R.array.to_wd_feedback_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.to_item_feedback_select, problems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Choosing a type only updates problemType and the hint; nothing is sent until submit.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                problemType = position;
                updateProblemHint();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setPopupBackgroundResource(R.drawable.to_bg_feedback_input);
        problemView = findViewById(R.id.et_problem);
        contactView = findViewById(R.id.et_contact_details);
        screenCaptureView = findViewById(R.id.tv_screen_capture);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty and gets images only through addImageToAdapter on the main
        // thread.
        imageAdapter = new ScreenCaptureAdapter(this, new ArrayList<String>());
        imageAdapter.setListener(this);
        recyclerView.setAdapter(imageAdapter);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown() rejects new tasks but lets queued copies and deletions finish. Clearing the
        // field makes later deleteImageFileAsync calls skip the deletion.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        // Drops any pending adapter updates so none of them run after the page is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_STORAGE_PERMISSION == requestCode) {
            boolean granted = allGranted(grantResults);
            if (granted) {
                // A denial does nothing; the user has to tap add again.
                pickImage();
            }
        }
    }

    private void updateImagePath(String path) {
        // By the time this runs, the entry is already in imagePaths with its local path as the
        // value, which is what marks it as pending for submitFeedback.
        CosUploadHelper.upload2(this, path, new CosUploadHelper.UploadCallback() {
            @Override
            public void onSuccess2(String url) {
                // replace the local path with the uploaded one, unless the image was removed meanwhile
                if (imagePaths.containsKey(path)) {
                    imagePaths.put(path, url);
                }
                deleteImageFileAsync(path);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed upload drops the entry, so submit no longer waits for it and the image
                // is not sent.
                if (imagePaths.containsKey(path)) {
                    imagePaths.remove(path);
                }
                // The local copy is deleted on both success and failure, leaving only the URL or
                // nothing in the map.
                deleteImageFileAsync(path);
            }
        });
    }

    private void deleteImageFileAsync(String path) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(new File(path));
                }
            });
        }
    }

    private void addImageToAdapter(String path) {
        // Called from the copy thread, so the adapter change and the count text are moved to the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageAdapter.addItem(path);
                updateScreenCaptureText();
            }
        });
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, WithdrawFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAddClick() {
        pickImage();
    }

    @Override
    public void onDeleteClick(String path) {
        // Because both upload callbacks check containsKey, removing the key here also stops a
        // still-running upload from putting the entry back.
        imagePaths.remove(path);
        updateScreenCaptureText();
    }

    private boolean allGranted(int[] result) {
        // Any denied entry fails the check. An empty array passes, and pickImage then checks the
        // permission again itself.
        for (int each : result) {
            if (each == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    private void handleSelectedUri(final Uri uri) {
        if (executor == null) {
            // No core threads and a SynchronousQueue: each task runs on an idle pool thread or a
            // new one, and idle threads end after 60 seconds.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactoryConfigurer().setNameFormat("copy-pool-%d").build());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A Uri that resolves to no file path ends the task without a toast.
                    String inputPath = FileUtils.getRealPathFromUri(WithdrawFeedbackActivity.this, uri);
                    if (TextUtils.isEmpty(inputPath)) return;
                    File sourceFile = new File(inputPath);
                    String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // The copy goes into the obb directory, or the external storage root when that
                    // is null, under the source file name. Two picks with the same file name
                    // therefore map to the same key, and the second is refused as a duplicate.
                    String outPath = (getObbDir() != null ? getObbDir().getAbsolutePath() : sdcardPath) + File.separator + sourceFile.getName();
                    if (imagePaths.containsKey(outPath)) {
                        ToastUtils.showToast(R.string.to_wd_screen_capture_exists);
                        return;
                    }
                    Bitmap bitmap = FileUtils.decodeBitmapFile(inputPath);
                    if (bitmap == null) {
                        ToastUtils.showToast(R.string.to_wd_screen_capture_format);
                        return;
                    }
                    // The image is recompressed as JPEG at quality 80 whatever its source format,
                    // so the size limit applies to this copy, not to the original.
                    FileUtils.saveBitmap(bitmap, outPath, 80, Bitmap.CompressFormat.JPEG);
                    File outFile = new File(outPath);
                    if (outFile.length() >= MAX_IMAGE_SIZE) {
                        FileUtils.deleteFile(outFile);
                        ToastUtils.showToast(R.string.to_wd_screen_capture_size);
                        return;
                    }
                    // Key and value both start as the local path. The entry exists before the
                    // upload starts, so submitFeedback already treats it as pending.
                    imagePaths.put(outPath, outPath);
                    addImageToAdapter(outPath);
                    updateImagePath(outPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
