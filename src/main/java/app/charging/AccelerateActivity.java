package app.charging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.function.installedapps.InstalledAppsViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone speed-up: hosts the scan list, then the result page once the list has slid out.
 */
public class AccelerateActivity extends BaseActivity {

    private static final String KEY_IS_AUTO = "key_is_auto";

    private CommonHeaderView mHeaderView;

    public static void start(Activity activity, boolean fromPush) {
        activity.startActivity(createIntent(activity, fromPush));
    }

    public static void startWithEntry(Context context, boolean fromPush, @SplashHelper.SplashFrom int from) {
        Intent intent = createIntent(context, fromPush);
        SplashHelper.putSplashFrom(intent, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAuto(Activity activity, @SplashHelper.SplashFrom int from) {
        startWithEntry(activity, true, from);
    }

    private static Intent createIntent(Context context, boolean auto) {
        Intent intent = new Intent(context, AccelerateActivity.class);
        intent.putExtra(KEY_IS_AUTO, auto);
        return intent;
    }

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
                    .add(R.id.fragment_container,
                            AccelerateScanResultFragment.newInstance(getIntent().getBooleanExtra(KEY_IS_AUTO, false)))
                    .commitAllowingStateLoss();
        }
    }

    private void showResult(int count) {
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                Html.fromHtml(getString(R.string.acc_result_title, count)),
                getString(R.string.clean_result_completed_subtitle),
                AdScene.NATIVE_INTERNAL, "key_main_entry_speedup");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
        EventBus.getDefault().post(new AdRecord("key_main_entry_speedup", count, true));
    }

    private void exitPage() {
        EventBus.getDefault().post(new AdText("key_main_entry_speedup"));
        finish();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }
}
