package app.charging;

import android.app.Activity;
import android.content.Context;
import android.text.Html;

import androidx.fragment.app.Fragment;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;

/**
 * Phone speed-up: hosts the scan list, then the result page once the list has slid out.
 */
public class AccelerateActivity extends ScanHostActivity {

    public static void start(Activity activity, boolean fromPush) {
        activity.startActivity(createIntent(activity, AccelerateActivity.class, fromPush));
    }

    public static void startWithEntry(Context context, boolean fromPush, @SplashHelper.SplashFrom int from) {
        startFrom(context, AccelerateActivity.class, fromPush, from);
    }

    public static void startAuto(Activity activity, @SplashHelper.SplashFrom int from) {
        startWithEntry(activity, true, from);
    }

    @Override
    protected Fragment createScanFragment(boolean auto) {
        return AccelerateScanResultFragment.newInstance(auto);
    }

    @Override
    protected CharSequence getResultTitle(int count) {
        return Html.fromHtml(getString(R.string.acc_result_title, count));
    }

    @Override
    protected String getEntryKey() {
        return "key_main_entry_speedup";
    }
}
