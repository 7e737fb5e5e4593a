/*
 * Shows a bottom-anchored, full-width confirmation dialog whose title, message, button labels and
 * cancelability come from an AlertDialogBuilder. The static show methods create the fragment,
 * store the builder as JSON in its arguments and attach an ActionListener. onViewInflated parses
 * that JSON back and fills the views. Button taps call the listener and then dismiss, and
 * onDismiss drops the listener. Only the builder lives in the arguments, so a fragment the
 * framework recreates gets its texts back but has no listener.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.GsonUtils;

public class AlertDialogFragment extends BaseDialogFragment {
    private static final String KEY_BUILDER = "key_builder";
    @BindView(R.id.tv_title)
    TextView       mTitleTv;
    @BindView(R.id.tv_tips)
    TextView       mTipsTv;
    @BindView(R.id.tv_no)
    TextView       mNegativeTv;
    @BindView(R.id.tv_yes)
    TextView       mPositiveTv;
    private        ActionListener  listener;
    private        AlertDialogBuilder builder;

    /**
     * Shortcut for a dialog that shows only a message and can be cancelled.
     */
    public static void show(FragmentManager fm, String msg, ActionListener listener) {
        showWithCancelable(fm, msg, true, listener);
    }

    public static void showWithCancelable(FragmentManager fm, String msg, boolean cancelable, ActionListener listener) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder().setMessage(msg).setCancelable3(cancelable);
        showBuilder(fm, alertDialogBuilder, listener);
    }

    public static void showBuilder(FragmentManager fm, AlertDialogBuilder builder, ActionListener listener) {
        AlertDialogFragment df = new AlertDialogFragment();
        df.setBuilderArguments(builder);
        df.setListener(listener);
        df.show(fm);
    }

    /**
     * The builder goes into the arguments as a JSON string rather than a field, so its settings
     * come back when the fragment is recreated. Call this before showing, because onViewInflated
     * reads it.
     */
    public void setBuilderArguments(AlertDialogBuilder builder) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUILDER, GsonUtils.toJson2(builder));
        setArguments(bundle);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewInflated(View view) {
        // If the arguments hold no builder JSON, or the JSON does not parse, builder stays null
        // and the layout keeps its own texts and default cancelability.
        String prefString = getArguments().getString(KEY_BUILDER);
        builder = GsonUtils.fromJson2(prefString, AlertDialogBuilder.class);
        if (builder == null) {
            return;
        }
        // An empty or null builder text keeps the text already in the layout instead of blanking
        // it.
        if (!TextUtils.isEmpty(builder.title)) {
            mTitleTv.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.message)) {
            // The message is parsed as HTML, so tags such as <b> or <br> render as styling instead
            // of showing literally.
            mTipsTv.setText(Html.fromHtml(builder.message));
        }
        if (!TextUtils.isEmpty(builder.negativeText)) {
            mNegativeTv.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            mPositiveTv.setText(builder.positiveText);
        }
        setCancelable(builder.cancelable);
    }

    @OnClick(R.id.tv_no)
    public void onNegativeClick() {
        // The listener is called before dismissal starts, because onDismiss clears it. With a null
        // listener the tap only dismisses.
        if (listener != null) {
            listener.onNegative();
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_yes)
    public void onPositiveClick() {
        if (listener != null) {
            listener.onPositive();
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Outside taps close the dialog only when a builder was restored and it allows cancelling.
        // With no builder this returns false.
        return builder != null && builder.cancelable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the listener means the fragment no longer holds the caller's callback after
        // dismissal, so it fires at most through one button.
        super.onDismiss(dialog);
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public int getDialogWidth() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomBottomDialogAnim;
    }

    /**
     * Both callbacks do nothing by default, so callers override only the button they care about.
     */
    public static class ActionListener {
        public void onPositive() {
        }

        public void onNegative() {
        }

    }

    /**
     * Plain settings holder that is turned into JSON and back, so these fields are exactly what
     * gets restored. cancelable is true unless setCancelable3 changes it.
     */
    public static class AlertDialogBuilder {

        private String title;
        private String negativeText;
        private String positiveText;
        private String message;
        private boolean cancelable = true;

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public AlertDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setCancelable3(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Always shows a plain AlertDialogFragment with this builder, not a subclass.
         */
        public void show(FragmentManager fm, ActionListener listener) {
            AlertDialogFragment.showBuilder(fm, this, listener);
        }

    }


}
