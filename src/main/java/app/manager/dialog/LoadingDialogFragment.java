/*
 * Loading indicator built on BaseDialogFragment: it uses its own layout, ignores outside touches
 * and wraps its content.
 */
package app.manager.dialog;

import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

public class LoadingDialogFragment extends BaseDialogFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_loading_layout;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Shows through the queue like any base dialog and returns the new instance, not the possibly
     * already-added loading fragment that show would return.
     */
    public static LoadingDialogFragment showLoading(FragmentManager fm) {
        LoadingDialogFragment mLoadingFragment = new LoadingDialogFragment();
        mLoadingFragment.show(fm);
        return mLoadingFragment;
    }

}
