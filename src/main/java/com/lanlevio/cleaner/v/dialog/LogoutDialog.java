/*
 * Reuses AlertDialogFragment's builder, listener and button handling, but shows its own layout
 * centred, with a centre animation. Its width is 60 dp narrower than the screen.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.ScreenUtils;

public class LogoutDialog extends AlertDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    public int getDialogWidth() {
        // For example, on a 1080 px wide screen where 60 dp is 180 px, the dialog is 900 px wide.
        return ScreenUtils.screenWidth - ScreenUtils.dp2px(60.0F);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Hides the parent's static method so the instance created is a LogoutDialog.
     */
    public static void showBuilder(FragmentManager fm, AlertDialogBuilder builder, ActionListener listener) {
        LogoutDialog df = new LogoutDialog();
        df.setBuilderArguments(builder);
        df.setListener(listener);
        df.show(fm);
    }
}
