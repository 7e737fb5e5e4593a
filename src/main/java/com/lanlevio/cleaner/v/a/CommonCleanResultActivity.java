/*
 * Shows the end screen after a clean. start packs the cleaned size, an ad description and a result
 * origin into the intent, and initData turns them into a CommonCleanResultFragment placed in
 * fl_result. The back key and the header's left icon both leave through exitWithResult, which
 * posts the origin as an AdText bus event, opens NFActivity and finishes. The deep-entry button
 * instead finishes and posts code 272, which ChatCleanActivity answers by finishing too.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

public class CommonCleanResultActivity extends BaseActivity {

    private static final String EXTRA_CLEAN_SIZE = "intent_key_clean_size";
    private static final String EXTRA_NATIVE_AD_DESC = "intent_key_native_ad_desc";

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    /**
     * Origin read from the intent in initData and passed both to the fragment and to the AdText
     * event.
     */
    String resultFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_clean_result;
    }

    @Override
    protected View getStatusBarTargetView() {
        return mCommonHeaderView;
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        finish();
        EventBusUtils.postStickyMessage(new BusMessage<>(272));
    }


    public static void start(Activity activity, long size, String adDesc,String resultFrom) {
        Intent intent = new Intent(activity, CommonCleanResultActivity.class);
        intent.putExtra(EXTRA_CLEAN_SIZE, size);
        // This literal key must match the one initData reads.
        intent.putExtra("args_result_from",resultFrom);
        intent.putExtra(EXTRA_NATIVE_AD_DESC, adDesc);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        long cleanSize = getIntent().getLongExtra(EXTRA_CLEAN_SIZE, 0);
        String adDesc = getIntent().getStringExtra(EXTRA_NATIVE_AD_DESC);
        resultFrom = getIntent().getStringExtra("args_result_from");
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                super.onLeftIconClick(v);
                exitWithResult();
            }
        });
        String subTitle = getString(R.string.clean_result_completed_subtitle);
        // A positive size fills the HTML title with the formatted size; 0 or a negative value
        // falls back to the plain completed title.
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                cleanSize > 0
                        ? Html.fromHtml(getString(R.string.main_clean_result_title, FileUtils.formatFileSize(cleanSize)))
                        : getString(R.string.clean_result_completed_title),
                subTitle,
                AdScene.createAdScene(adDesc),resultFrom);
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would leave two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .add(R.id.fl_result, fragment)
                    .commitAllowingStateLoss();
        }

    }

    private void exitWithResult() {
        // Posts the AdText event before NFActivity starts and this screen finishes.
        EventBus.getDefault().post(new AdText(resultFrom));
        NFActivity.start(this);
        finish();
    }
}
