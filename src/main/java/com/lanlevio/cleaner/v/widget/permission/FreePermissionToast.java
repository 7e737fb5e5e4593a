/*
 * A toast-like view whose tip text is formatted with a countdown that starts at 3 and drops by one
 * every 900 ms, driven by a runnable posted on the tips TextView.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;

public class FreePermissionToast extends FrameLayout {

    private TextView tipsText;

    private int countdown = 3;

    public FreePermissionToast(@NonNull Context context) {
        this(context, null);
    }

    public FreePermissionToast(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        FrameLayout.inflate(getContext(), R.layout.view_free_permission_toast, this);
        tipsText = findViewById(R.id.tv_tips);
        updateTips();
        // Scheduling starts from init, so the countdown runs from construction rather than from
        // attachment to a window.
        tipsText.postDelayed(tickRunnable, 900);
    }

    private void updateTips() {
        // The countdown fills the string resource's format argument, and Html.fromHtml turns any
        // markup in the result into styled text.
        tipsText.setText(Html.fromHtml(getContext().getString(R.string.free_guide_toast_tips, countdown)));
    }

    /**
     * Reposts itself after each tick, and nothing in this class removes it.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            updateTips();
            tipsText.postDelayed(this, 900);
        }
    };
}
