/*
 * Abstract DialogFragment that inflates a subclass layout, styles the dialog window from
 * overridable hooks on every start, and shows dialogs one at a time for each FragmentManager. Two
 * static maps keyed by the manager's hashCode record the fragment now showing and a FIFO of
 * fragments waiting. showFragment joins the queue while another dialog from the same manager is
 * still added, and onDismiss pulls the next one and shows it. Lifecycle and visibility changes are
 * also passed to the SensorsData auto-track helper.
 */
package app.manager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Dialog 基类，加载 dialog 并初始化默认的宽高
 *
 */

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * The simple class name serves as the fragment tag, so a second instance of the same subclass
     * finds the first one already added and is not shown.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Set in onAttach only for Activity contexts; it is null before attachment.
     */
    public Activity activity;


    //默认的dialog遮罩度数
    public static final float DIM_AMOUNT = 0.6f;

    /****处理多窗口显示****/
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> pendingQueues = new HashMap<>();
    /**
     * Static, so the queueing spans every subclass; there is one entry per manager hash, and each
     * dialog shown directly overwrites it.
     */
    private static HashMap<Integer, BaseDialogFragment> showingFragments = new HashMap<>();
    /**
     * Recorded by showFragment and read in onDismiss, so a fragment shown any other way keeps 0
     * and uses the maps under that key.
     */
    private int managerHash;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //除去dialog默认的title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutResId(), container, false);

        // Returning true consumes back-key presses, so back cannot close the dialog; the default
        // false leaves normal back handling.
        if (isBackCancelable()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so the attributes land on the live
        // window and are applied again on every start.
        applyWindowLayout();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state to the SensorsData helper so its automatic page tracking
        // follows this fragment.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    private void applyWindowLayout() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = getDialogWidth();
                lp.height = getDialogHeight();
                lp.dimAmount = getDimAmount();
                lp.gravity = getGravity();
                window.setAttributes(lp);
                if (getWindowAnimations() > 0) {
                    window.setWindowAnimations(getWindowAnimations());
                }
            }
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    protected abstract @LayoutRes
    int getLayoutResId();

    /***
     * 弹窗相关配置可以复写
     **/

    protected int getWindowAnimations() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isBackCancelable() {
        return false;
    }

    @Override
    public void dismiss() {
        // Sends every dismiss through dismissAllowingStateLoss, so dismissing after the host has
        // saved its state does not throw.
        dismissAllowingStateLoss();
    }

    public BaseDialogFragment show(FragmentManager manager) {
        return showFragment(manager, true);
    }

    public BaseDialogFragment showFragment(FragmentManager manager, boolean queueIt) {
        try {
            managerHash = manager.hashCode();
            // Flushing pending transactions first lets findFragmentByTag see a fragment committed
            // moments ago, which stops quick repeated calls from adding the same tag twice.
            manager.executePendingTransactions();
            Fragment fragment = manager.findFragmentByTag(tag);
            // An already-added fragment with this tag is returned in place of this instance, which
            // is then neither shown nor queued.
            if (fragment != null && fragment.isAdded()) {
                return (BaseDialogFragment) fragment;
            }

            boolean showNow = true;
            // Example with two subclasses A and B on one manager: A is added and recorded as
            // showing; B finds A still added, so B is appended to the queue; when A is dismissed,
            // onDismiss removes A's record, polls B and shows it.
            if (queueIt) {
                DialogFragment showing = showingFragments.get(managerHash);
                if (showing != null && showing.isAdded()) {
                    showNow = false;
                    LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerHash);
                    if (queue == null) {
                        queue = new LinkedList<>();
                        pendingQueues.put(managerHash, queue);
                    }
                    queue.add(this);
                }
            }

            if (showNow) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                // commitAllowingStateLoss allows showing after the host has saved its state, at
                // the cost of losing the add on restore.
                transaction.commitAllowingStateLoss();
                showingFragments.put(managerHash, this);
            }
        } catch (Exception e) {
            // Failures are only printed and this is still returned, so callers cannot tell whether
            // the dialog was shown.
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Clearing the record first means the next fragment, shown with queueing off, goes
        // straight on screen and becomes the new record.
        showingFragments.remove(managerHash);
        LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerHash);
        if (queue != null && !queue.isEmpty()) {
            BaseDialogFragment dialogFragment = queue.poll();
            if (dialogFragment != null) {
                dialogFragment.showFragment(getFragmentManager(), false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }


    /**
     * AutoTrack 修复
     **/

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Resume, visibility-hint and view-creation events are each forwarded to the SensorsData
        // helper for its automatic page tracking.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


}
