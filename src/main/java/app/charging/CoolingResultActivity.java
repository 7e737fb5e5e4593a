package app.charging;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.v.fragment.CoolingScanResultFragment;

/**
 * Phone cooling: hosts the app list, then the result page once cooling has run.
 */
public class CoolingResultActivity extends ScanHostActivity {

    public static void start(Activity activity, boolean fromPush) {
        activity.startActivity(createIntent(activity, CoolingResultActivity.class, fromPush));
    }

    public static void startWithType(Context context, boolean fromPush, @SplashHelper.SplashFrom int from) {
        startFrom(context, CoolingResultActivity.class, fromPush, from);
    }

    public static void startAuto(Activity activity, @SplashHelper.SplashFrom int from) {
        startWithType(activity, true, from);
    }

    @Override
    protected Fragment createScanFragment(boolean auto) {
        Bundle args = new Bundle();
        args.putBoolean(CoolingScanResultFragment.ARG_AUTO_COOLING, auto);
        CoolingScanResultFragment fragment = new CoolingScanResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CharSequence getResultTitle(int count) {
        return getString(R.string.cooling_result_title);
    }

    @Override
    protected String getEntryKey() {
        return "key_main_entry_cooling";
    }
}
