package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawFeedbackSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.carousel.ScreenCaptureAdapter;
import app.withdraw.ui.WithdrawFeedbackActivity;

/** Feedback with a screenshot: a blank problem is refused, then the image uploads and the feedback is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends WithdrawTestBase {

    @Test
    public void sendsFeedbackWithScreenshot() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WithdrawFeedbackActivity page = Robolectric.buildActivity(WithdrawFeedbackActivity.class).setup().get();
        tap(page.findViewById(R.id.btn_submit));
        assertEquals(page.getString(R.string.to_wd_plz_input_feedback), ShadowToast.getTextOfLatestToast());

        File shot = new File(page.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.onAddClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        await(() -> backend.state().log.stream().anyMatch(r -> r.api.equals("getCosSign")));

        ((EditText) page.findViewById(R.id.et_problem)).setText("提现没有到账");
        ((EditText) page.findViewById(R.id.et_contact_details)).setText("13800000000");
        await(() -> {
            tap(page.findViewById(R.id.btn_submit));
            return backend.state().log.stream().anyMatch(r -> r.api.equals("doFeedbackInfo")
                    && r.str("questionStr").equals("提现没有到账") && r.str("imgUrl").contains("image/feedback/"));
        });
        await(() -> find(page, WithdrawFeedbackSuccessDialog.class) != null);
    }

    @Test
    public void aThirdScreenshotAndADeleteKeepTheCellsConsistent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WithdrawFeedbackActivity page = Robolectric.buildActivity(WithdrawFeedbackActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        ScreenCaptureAdapter adapter = (ScreenCaptureAdapter) list.getAdapter();
        int[] cells = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int n) { cells[0] += n; }
            @Override public void onItemRangeRemoved(int start, int n) { cells[0] -= n; }
        });
        for (int i = 0; i < 3; i++) {
            File shot = new File(page.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            page.onAddClick();
            ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
            int images = i + 1;
            await(() -> adapter.getImageCount() == images);
        }
        assertEquals(3, cells[0]);
        tap(list.getChildAt(0).findViewById(R.id.iv_delete));
        await(() -> adapter.getImageCount() == 2);
        assertEquals(3, cells[0]);
    }
}
