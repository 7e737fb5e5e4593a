/*
 * Shows a short tip as a banner across the top of the screen, above another activity, to guide the
 * user toward a permission settings page. launch checks a global config flag, waits 200 ms on the
 * main thread, then starts this activity with the tip text as an extra. onCreate reads that extra
 * into the tips view. The window lets touches pass through to what lies beneath, and a touch
 * outside it closes the banner.
 */
package permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.base.network2.AppConfig;
import com.to.tosdk.R;


public class PermissionGuideActivity extends Activity {

    private static final String TAG = "PermissionGuideActivity";

    private static final String EXTRA_TIPS = "ARG_TIPS";

    /**
     * 启动一个置顶显示的Activity，用于指引用户到权限设置页
     */
    public static void launch(final Activity activity, final String tips) {
        // If the config is null or the flag is off, launch does nothing.
        AppConfig appConfig = app.sdk.runtime.AppConfig.appConfig;
        if (appConfig != null && appConfig.isPermissionTopTipsEnabled()) {
            // 延迟200毫秒后显示
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The caller may close during the delay, so the banner is not started from a
                    // finishing or destroyed activity.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Intent intent = new Intent(activity, PermissionGuideActivity.class);
                        intent.putExtra(EXTRA_TIPS, tips);
                        activity.startActivity(intent);
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.d(TAG, "dispatchTouchEvent", ev.getAction());
        // Outside touches are reported here because FLAG_WATCH_OUTSIDE_TOUCH is set in onCreate,
        // and every event is still passed on to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 除 8.0 (API 26) 外，强制为竖屏的界面
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The not-touch-modal and not-touchable flags let touches reach the window underneath the
        // banner.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        final WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.TOP | Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes must be written back for the gravity and size to take effect.
        getWindow().setAttributes(params);

        setContentView(R.layout.to_layout_permission_guide);

        // Without the extra, the layout's own text stays.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_TIPS)) {
            ((TextView) findViewById(R.id.tips)).setText(getIntent().getStringExtra(EXTRA_TIPS));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }
}
