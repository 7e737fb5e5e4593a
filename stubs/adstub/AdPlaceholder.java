// Shared by the ad SDK stand-ins in stubs/ (Pangle/TT, GDT, Kuaishou, AnyThink, Baidu): the placeholder ad view
// and the main-thread posting through which the stand-ins answer loads and shows.
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdPlaceholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {}

    /** A solid placeholder with the word AD on it. */
    public static View view(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF546E7A);
        return view;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Runs the given callbacks one after another, in order, on the main thread. */
    public static void sequence(Runnable... steps) {
        MAIN.post(() -> {
            for (Runnable step : steps) {
                if (step != null) {
                    step.run();
                }
            }
        });
    }

    /** Runs r once the view is attached to a window. */
    public static void onAttached(View view, Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }
}
