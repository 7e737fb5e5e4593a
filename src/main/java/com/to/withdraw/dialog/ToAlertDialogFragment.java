/*
 * Shows a centred alert with a title, tip text and confirm/cancel buttons, and reports taps to a
 * ButtonListener. Settings travel as a Serializable Builder stored in the fragment arguments, so
 * they survive fragment re-creation, while the listener is only a field. When that field is null
 * at view creation, the host activity is used if it implements ButtonListener. The static helpers
 * all end in showDialog, which sets the builder and listener before show(), because onViewCreated
 * reads the arguments and onDismiss clears the listener.
 */
package com.to.withdraw.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.manager.dialog.BaseDialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.tosdk.R;

import java.io.Serializable;

/**
 * to alert dialog
 */
public class ToAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_BUILDER = "key_builder";
    /**
     * Set by setListener or taken from the host activity in onViewCreated, and cleared again in
     * onDismiss.
     */
    private ButtonListener listener;
    /**
     * Null until onViewCreated reads it back from the arguments.
     */
    private Builder builder;

    TextView yesButton;
    TextView noButton;
    TextView tipsView;
    TextView titleView;

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // False while builder is null, so touching outside does not cancel before the arguments
        // are read or when they lack a builder.
        return builder != null && builder.cancelable;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_alert;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When DeviceInfoUtils.isRapidCall() is true, the tap is only tracked: no callback runs
        // and the dialog stays open.
        if (DeviceInfoUtils.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.tv_no) {
            if (listener != null) {
                listener.onCancel();
            }
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can raise
            // after the host state has been saved.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the listener after dismissal stops the fragment from holding on to the caller's
        // object.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments or a builder there is nothing to show, so the dialog closes before any
        // view is bound.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        builder = (Builder) getArguments().getSerializable(KEY_BUILDER);
        if (builder == null) {
            dismiss();
            return;
        }

        // Fallback after re-creation, when the field set by setListener is gone but the activity
        // still implements the interface.
        if (listener == null && activity instanceof ButtonListener) {
            listener = (ButtonListener) activity;
        }
        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
        // An empty title falls back to a built-in default, and empty tips keep the layout's own
        // text.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            titleView.setText("温馨提示");
        }
        if (!TextUtils.isEmpty(builder.tips)) {
            tipsView.setText(builder.tips);
        }

        if (builder.showPositiveOnly) {
            noButton.setVisibility(View.GONE);
            // With one button, the cancel button is gone and the confirm button's left margin is
            // zeroed so it is not offset. The cast requires the layout to give tv_yes
            // margin-capable params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) yesButton.getLayoutParams();
            layoutParams.leftMargin = 0;
            yesButton.setLayoutParams(layoutParams);
        } else {
            // Negative text is applied only when both buttons are shown.
            if (!TextUtils.isEmpty(builder.negativeText)) {
                noButton.setText(builder.negativeText);
            }
        }

        if (!TextUtils.isEmpty(builder.positiveText)) {
            yesButton.setText(builder.positiveText);
        }
        // The builder's cancelable flag governs both back-key cancel here and outside-touch cancel
        // through isCancelableOnTouchOutside.
        setCancelable(builder.cancelable);
        if (!builder.cancelable) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back-key down presses consumes them, so Back cannot close
                    // a non-cancelable dialog.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    public static void showTips(FragmentManager manager, String tips, ButtonListener listener) {
        showTipsWithCancelable(manager, tips, true, listener);
    }

    public static void showTipsWithCancelable(FragmentManager manager, String tips, boolean cancelable, ButtonListener listener) {
        new ToAlertDialogFragment.Builder()
                .setTips(tips)
                .setCancelableOutside(cancelable)
                .showThisDialog(manager, listener);
    }

    /**
     * Serializable so setBuilder can place it in a Bundle, and every field is a String or boolean.
     * Unset fields stay null or false, which onViewCreated treats as default texts, not
     * cancelable, and two buttons.
     */
    public static class Builder implements Serializable {

        public void showThisDialog(FragmentManager manager, ButtonListener listener) {
            ToAlertDialogFragment.showDialog(manager, this, listener);
        }

        private String tips;
        private String title;
        private String negativeText;
        private String positiveText;
        private boolean cancelable;
        private boolean showPositiveOnly;

        public Builder setCancelableOutside(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showPositiveOnly(boolean showPositive) {
            showPositiveOnly = showPositive;
            return this;
        }

    }

    public static void showDialog(FragmentManager manager, Builder builder, ButtonListener listener) {
        ToAlertDialogFragment toAlertDialogFragment = new ToAlertDialogFragment();
        toAlertDialogFragment.setBuilder(builder);
        toAlertDialogFragment.setListener(listener);
        toAlertDialogFragment.show(manager);
    }

    public void setBuilder(Builder builder) {
        // Replaces any previous arguments with a fresh bundle that holds only the builder.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BUILDER, builder);
        setArguments(bundle);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }
}
