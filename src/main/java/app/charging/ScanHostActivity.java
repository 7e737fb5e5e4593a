package app.charging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.function.installedapps.InstalledAppsViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts a charging-tool scan list (speed-up, cooling), then the result page once the list reports
 * its app count.
 */
public abstract class ScanHostActivity extends BaseActivity {

    private static final String KEY_IS_AUTO = "key_is_auto";

    private CommonHeaderView mHeaderView;

    static Intent createIntent(Context context, Class<? extends ScanHostActivity> cls, boolean auto) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_IS_AUTO, auto);
        return intent;
    }

    static void startFrom(Context context, Class<? extends ScanHostActivity> cls, boolean fromPush,
                          @SplashHelper.SplashFrom int from) {
        Intent intent = createIntent(context, cls, fromPush);
        SplashHelper.putSplashFrom(intent, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The scan list; auto when started from a push, a shortcut or the widget. */
    protected abstract Fragment createScanFragment(boolean auto);

    protected abstract CharSequence getResultTitle(int count);

    /** The entry key that the result page and the ad records are reported under. */
    protected abstract String getEntryKey();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charging_scan;
    }

    @Override
    protected View getStatusBarTargetView() {
        return mHeaderView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHeaderView = findViewById(R.id.tool_bar);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                exitPage();
            }
        });
        InstalledAppsViewModel viewModel = new ViewModelProvider(this).get(InstalledAppsViewModel.class);
        viewModel.appCount.observe(this, this::showResult);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createScanFragment(getIntent().getBooleanExtra(KEY_IS_AUTO, false)))
                    .commitAllowingStateLoss();
        }
    }

    private void showResult(int count) {
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                getResultTitle(count),
                getString(R.string.clean_result_completed_subtitle),
                AdScene.NATIVE_INTERNAL, getEntryKey());
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
        EventBus.getDefault().post(new AdRecord(getEntryKey(), count, true));
    }

    private void exitPage() {
        EventBus.getDefault().post(new AdText(getEntryKey()));
        finish();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }
}
