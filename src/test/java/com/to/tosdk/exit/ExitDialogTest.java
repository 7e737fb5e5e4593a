package com.to.tosdk.exit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.to.tosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdTestSupport;

/** The exit dialog shows its native ad, and cancel reaches the listener once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class ExitDialogTest {

    @Test
    public void exitDialogShowsNativeAdAndCancels() {
        AdTestSupport.storeScene("exit_scene", "1", "909");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        ExitDialogLauncher.show(activity.getSupportFragmentManager(), "exit_scene", new ExitDialogListener() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onConfirm() {
                events.add("confirm");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.ad_lay)).getChildCount());
        root.findViewById(R.id.cancel_tv).performClick();
        root.findViewById(R.id.confirm_tv).performClick();
        assertEquals("[cancel]", events.toString());
    }
}
