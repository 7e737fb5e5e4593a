/*
 * Abstract Dialog that, in onCreate, sets the subclass's layout and then styles its window from
 * overridable hooks: size, dim level, gravity and optional animations, plus outside-touch and
 * back-key handling. Only getLayoutResId must be supplied. Every other hook has a default:
 * wrap-content size, 0.6 dim, centred, cancel on outside touch, back key left alone and no custom
 * animation.
 */
package app.manager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    private static final float DIM_AMOUNT = 0.6F;
    private Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and shape show in
            // place of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getDialogWidth();
            lp.height = getDialogHeight();
            lp.dimAmount = getDimAmount();
            lp.gravity = getGravity();
            window.setAttributes(lp);
            // A value of 0, the default, keeps the window's standard animations.
            if (getWindowAnimations() > 0) {
                window.setWindowAnimations(getWindowAnimations());
            }
        }
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // Despite the hook's name, returning true installs a listener that consumes back-key
        // presses, so back does not close the dialog.
        if (isBackCancelable()) {
            setOnKeyListener(new DialogInterface.OnKeyListener() {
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
    }

    /**
     * The cast throws ClassCastException when the dialog was built with a context that is not an
     * Activity.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected boolean isBackCancelable() {
        return false;
    }

    protected int getWindowAnimations() {
        return 0;
    }
}
