/*
 * Runs a camera detection flow in two stacked containers. A CctvDetectFragment goes in the detect
 * frame, and a CommonCleanResultFragment is added to the result frame when showCleanResult runs.
 * The needDetect extra, read in getLayoutId, decides whether to start with detection or go
 * straight to the result. initData uses that field, so it depends on getLayoutId having run first.
 * Back press and the header back icon both go through exitWithAd. The deep entry button finishes
 * the activity and posts sticky bus message 272.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdConfig;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.cctv.CctvDetectFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class CctvDetectActivity extends BaseActivity {
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fragment_detect)
    FrameLayout mFlDetect;
    @BindView(R.id.fragment_result)
    FrameLayout mFlResult;
    /**
     * A missing extra defaults to true, so an intent without it starts with detection.
     */
    private static final String needDetectExtraKey = "intent_key_need_detect";

    private boolean needDetect;

    /**
     * The fade transition is applied to the calling activity right after it starts this one.
     */
    public static void start(Activity act, boolean needDetect) {
        Intent starter = new Intent(act, CctvDetectActivity.class);
        starter.putExtra(CctvDetectActivity.needDetectExtraKey, needDetect);
        act.startActivity(starter);
        act.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * The AdText event is posted before NFActivity starts, and this activity finishes afterwards,
     * which leaves NFActivity on top.
     */
    private void exitWithAd() {
        EventBus.getDefault().post(new AdText("ENTRY_MAIN_TOOLS_CCTV"));
        NFActivity.start(CctvDetectActivity.this);
        finish();
    }

    @Override
    protected int getLayoutId() {
        // needDetect is read here rather than in initData, and initData's branch depends on it.
        needDetect = getIntent().getBooleanExtra(needDetectExtraKey, true);
        return R.layout.activity_camera_detect;
    }

    /**
     * The detect frame is made INVISIBLE rather than GONE, so it keeps its layout space.
     * commitAllowingStateLoss lets this add run even after the state has been saved, without
     * throwing.
     */
    public void showCleanResult() {
        UmengEventBuilder.of("show_camera_scan_result").report();
        mFlDetect.setVisibility(View.INVISIBLE);
        //添加fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_result,
                        CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.cctv_result_title)), getString(R.string.cctv_result_desc), AdScene.NATIVE_INTERNAL, "ENTRY_MAIN_TOOLS_CCTV"))
                .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                .commitAllowingStateLoss();

        // The same AdText value is posted here and again in exitWithAd, so finishing the flow and
        // then leaving posts it twice.
        EventBus.getDefault().post(new AdText("ENTRY_MAIN_TOOLS_CCTV"));
        LogUtils.info("FuncGuideDialog", "功能完成", "ENTRY_MAIN_TOOLS_CCTV");
    }

    @Override
    public void onBackPressed() {
        exitWithAd();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        DisplayUtils.setStatusBarPadding(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                exitWithAd();
            }
        });

        if (needDetect) {
            //添加fragment
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_detect, new CctvDetectFragment())
                        .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                        .commitAllowingStateLoss();
            }
        } else {
            showCleanResult();
        }
        // Posted on every initData, whichever branch ran.
        EventBus.getDefault().post(new AdConfig(AdScene.NATIVE_RESULT_BACK));

        PageEventTracker.trackPageExposure(AppSaPage.CCTV_DETECT_DETAIL);
    }

    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        finish();
        // A sticky post keeps the message for subscribers that register after it is sent, so it
        // outlives this finishing activity.
        EventBusUtils.postStickyMessage(new BusMessage<>(272));
    }
}
