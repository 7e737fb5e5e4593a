/*
 * Home-screen variant of the common header whose left icon opens settings and whose right icon
 * opens a permission guide page. Setup runs in onFinishInflate, so it applies when the view is
 * inflated from XML, and it replaces any icons given by attributes. The right icon wobbles without
 * end and is shown only on EMUI devices when the free service is inactive and remote config allows
 * it. refreshRightIconVisibility checks this again and can be called later.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeServiceHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lanlevio.cleaner.v.a.SettingsActivity2;
import com.lib.common.utils.RomUtils;
import app.config.RemoteConfig;

public class MainHeaderView extends CommonHeaderView {

    public MainHeaderView(Context context) {
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initIcons();
    }

    private void openSettings() {
        // The cast needs the view's context to be an Activity, or a ClassCastException is thrown;
        // the same holds for the permission page.
        SettingsActivity2.start((Activity) getContext());
    }

    private boolean isPermissionGuideNeeded() {
        return RomUtils.isEmui() && !FreeServiceHelper.isFreeServiceActive(getContext()) && RemoteConfig.isExternalAdAllowed2();
    }

    private void initIcons() {
        setRightIcon(R.drawable.ic_home_permission);
        setLeftIcon(R.drawable.ic_home_settings);
        setOnIconClickListener(new OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击设置");
                openSettings();
            }

            @Override
            public void onRightIconClick(View v) {
                UmengEventBuilder.of("click_main_permission_guide").report();
                PActivity.start((Activity) getContext());
            }
        });

        // The animation starts before visibility is refreshed, while setRightIcon has just made
        // the icon visible, so it runs even if the icon then turns invisible, and it is already
        // moving when shown again.
        startIconAnimation();
        refreshRightIconVisibility();
    }

    private void startIconAnimation() {
        ImageView rightIcon = getRightIcon();
        if (rightIcon.getVisibility() == View.VISIBLE) {
            // The eight keyframes split the 1200 ms run into seven equal fractions: out to 15
            // degrees, four swings between +15 and -15, back to 0, then a 0-to-0 stretch that
            // pauses before the repeat.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightIcon, "rotation",
                    0, 15, -15, 15, -15, 15, 0, 0);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    public void refreshRightIconVisibility() {
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        getRightIcon().setVisibility(isPermissionGuideNeeded() ? VISIBLE : View.INVISIBLE);
    }

}
