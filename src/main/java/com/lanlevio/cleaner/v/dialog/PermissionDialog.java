/*
 * Centred full-width dialog that asks the user to open the permission screen and reports analytics
 * events as it goes. A show event is reported when its view is inflated. Tapping the action starts
 * PActivity, dismisses the dialog and reports an open event. Any dismissal without that tap
 * reports an abandon event.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lib.common.base.BaseDialogFragment;

public class PermissionDialog extends BaseDialogFragment {
    private boolean actionClicked = false;

    public static void show(AppCompatActivity activity) {
        Fragment permissionDialog = new PermissionDialog();
        FragmentManager childFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // Committing with state loss allowed avoids an exception when the dialog is shown after
        // the activity saved its state.
        fragmentTransaction.add(permissionDialog, "permission_dialog")
                           .commitAllowingStateLoss();
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        UmengEventBuilder.of("permission_detain_show").report();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        // Set before dismissing so that onDismiss sees the tap and skips the abandon event.
        actionClicked = true;
        PActivity.start(getActivity());
        dismissAllowingStateLoss();
        UmengEventBuilder.of("click_permission_detain_open").report();

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal that did not come through the action tap reaches this point with the flag
        // still false.
        if (!actionClicked) {
            UmengEventBuilder.of("click_permission_detain_abandon").report();
        }
    }

}
