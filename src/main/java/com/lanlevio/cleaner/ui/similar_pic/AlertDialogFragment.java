/*
 * Shows a centered confirmation dialog with a title, a message, and "no" and "yes" buttons. The
 * look of the dialog is set by a Builder, which is turned into JSON with GsonUtils, stored in the
 * fragment arguments, and read back in onViewInflated to fill the views. The Callback2 is not
 * stored in the arguments. It lives only in a field set by showBuilder, so a dialog the system
 * re-creates has no callback, and its buttons just dismiss it. Each static show method ends in
 * showBuilder.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.GsonUtils;
import com.to.base.common.ScreenUtils;

public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Arguments key under which the Builder is stored as a JSON string.
     */
    private static final String KEY_BUILDER = "key_builder";

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_tips)
    TextView mTipsTv;
    @BindView(R.id.tv_no)
    TextView mNegativeTv;
    @BindView(R.id.tv_yes)
    TextView mPositiveTv;
    /**
     * Read back from the arguments in onViewInflated, and stays null if the stored JSON cannot be
     * read back.
     */
    private Builder builder;
    /**
     * Set only through setCallback. onDismiss clears it, so the dialog drops its caller once it
     * closes.
     */
    private Callback2 callback;
    /**
     * Convenience entry point that always allows dismissal by touching outside. For example,
     * showMessage(fm, "x", cb) shows message "x" under the default common_remind title.
     */
    public static void showMessage(FragmentManager fm, String message, Callback2 callback) {
        showWithCancelable(fm, message, true, callback);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Returns false until onViewInflated has restored the builder, and also when the stored
        // JSON could not be read back.
        return this.builder != null && this.builder.cancelable;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dropping the callback after dismissal stops the dialog from holding on to the caller's
        // anonymous Callback2 and whatever it captures.
        super.onDismiss(dialogInterface);
        if (this.callback != null) {
            this.callback=null;
        }
    }

    @OnClick({R.id.tv_no})
    public void onNegativeClick() {
        // The callback runs before dismissal, because dismissing leads to onDismiss, which sets
        // the callback to null.
        if (this.callback != null) {
            this.callback.onNegative();
        }
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.tv_yes})
    public void onPositiveClick() {
        if (this.callback != null) {
            this.callback.onPositive();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    public int getDialogWidth() {
        // Full screen width minus 48dp, so the centered dialog leaves 24dp on each side. For
        // example, at 1080px wide with 48dp equal to 144px, the width is 936px.
        return ScreenUtils.screenWidth - ScreenUtils.dpToPx(48.0F);
    }

    public static void showWithCancelable(FragmentManager fm, String message, boolean cancelable, Callback2 callback) {
        // The caller's cancelable flag goes both to setCancelable and to the touch-outside check.
        showBuilder(fm, new Builder().setMessage(message).setCancelable2(cancelable), callback);
    }

    public static void showBuilder(FragmentManager fm, Builder builder, Callback2 callback) {
        // The builder is stored in the arguments before show, so that onViewInflated can read it
        // once the view exists.
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.putBuilderArgs(builder);
        fragment.setCallback(callback);
        fragment.show(fm);
    }

    public void putBuilderArgs(Builder builder) {
        Bundle args = new Bundle();
        // Builder fields are private with no getters, so this JSON string is the only way their
        // values reach onViewInflated.
        args.putString(KEY_BUILDER, GsonUtils.toJson2(builder));
        setArguments(args);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewInflated(View view) {
        // Assumes putBuilderArgs ran. Without it, getArguments() is null. If parsing returns null,
        // every view keeps its layout text and visibility.
        this.builder = GsonUtils.fromJson2(getArguments().getString(KEY_BUILDER), Builder.class);
        if (this.builder == null) {
            return;
        }
        // An empty or missing title falls back to the shared common_remind string. An empty
        // message or button text keeps the text from the layout.
        if (!TextUtils.isEmpty(this.builder.title)) {
            this.mTitleTv.setText(this.builder.title);
        } else {
            this.mTitleTv.setText(R.string.common_remind);
        }
        if (!TextUtils.isEmpty(this.builder.message)) {
            this.mTipsTv.setText(this.builder.message);
        }
        // Hiding takes precedence: when negativeHidden is true, any negativeText is ignored.
        if (this.builder.negativeHidden) {
            this.mNegativeTv.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(this.builder.negativeText)) {
            this.mNegativeTv.setText(this.builder.negativeText);
        }
        if (!TextUtils.isEmpty(this.builder.positiveText)) {
            this.mPositiveTv.setText(this.builder.positiveText);
        }
        // Applies the same flag as isCancelableOnTouchOutside, so back-press cancelling and
        // touch-outside dismissal agree.
        setCancelable(this.builder.cancelable);
    }

    /**
     * Both methods are empty no-ops, so callers override only the button they care about.
     */
    public static class Callback2 {
        public void onNegative() {
        }

        public void onPositive() {
        }
    }

    /**
     * A fluent holder for the dialog options. Every setter returns this so calls can be chained,
     * and unset strings fall back to the layout or default text.
     */
    public static class Builder {
        private boolean cancelable;
        private String message;
        private String title;
        private String negativeText;
        private String positiveText;
        private boolean negativeHidden;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeText(String cancelText) {
            this.negativeText = cancelText;
            return this;
        }

        public Builder setPositiveText(String confirmText) {
            this.positiveText = confirmText;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeHidden(boolean hidden) {
            this.negativeHidden = hidden;
            return this;
        }

        public void show(FragmentManager fm, Callback2 callback) {
            AlertDialogFragment.showBuilder(fm, this, callback);
        }
    }
}
