package com.lanlevio.cleaner.v.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J8: after a finished feature the guide recommends the next one, once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FuncGuideDialogTest {

    @Test
    public void recommendsNextFeatureOncePerDay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);

        FuncGuideDialog.show(activity, "key_entry_main_clean");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("functions_dialog");
        assertNotNull(dialog);
        TextView title = dialog.getView().findViewById(R.id.tv_title);
        assertEquals("手机加速", title.getText().toString());

        dialog.getView().findViewById(R.id.v_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Already shown today: a second result brings no dialog.
        FuncGuideDialog.show(activity, "key_main_entry_speedup");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("functions_dialog"));
    }
}
