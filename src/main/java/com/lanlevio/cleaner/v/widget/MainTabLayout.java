/*
 * Tab strip linked to a ViewPager. onFinishInflate fixes the tab views and their order, and a
 * tab's index in the list is also its page index. A tap moves the pager to that index, and the
 * pager's callbacks slide the indicator and mark the selected tab, reporting a show event for it.
 * When the remote flow switch is off, the video and feeds tabs are hidden and left out of the
 * list, leaving two tabs. setupViewPager relies on the collected tabs, so it belongs after
 * inflation.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class MainTabLayout extends FrameLayout implements View.OnClickListener{

    public static final int TAB_PHONE = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_FEEDS = 3;

    private View indicatorView;

    private List<View> tabViews = new ArrayList<>();

    private ViewPager viewPager;

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only listed tabs get this listener, so the index found is the tab's page position.
        int index = tabViews.indexOf(v);
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(getContext(), R.layout.tab_constraint_layout, this);

        indicatorView = findViewById(R.id.v_indicator);

        tabViews.add(findViewById(R.id.ll_clean));
        tabViews.add(findViewById(R.id.ll_phone));
        if (!RemoteConfig.isFlowInfoSwitchOn()) {
            findViewById(R.id.ll_video).setVisibility(GONE);
            findViewById(R.id.ll_feeds).setVisibility(GONE);
        } else {
            tabViews.add(findViewById(R.id.ll_video));
            tabViews.add(findViewById(R.id.ll_feeds));
        }

        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }

    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves one tab width per page. On a 1080 px wide layout with four
                // tabs, position 1 at offset 0.5 gives 1.5 × 1080 / 4 = 405 px; with two tabs the
                // same scroll gives 810 px.
                indicatorView.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabViews.size());
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        // The page-change listener does not fire for the starting page, so the first tab is
        // selected and reported here.
        updateSelection(0);
    }

    private void updateSelection(int position) {
        int id = 0;
        for (View tabView : tabViews) {
            // A position with no tab selects nothing and leaves id 0, so no event is reported.
            boolean isActive = tabViews.indexOf(tabView) == position;
            if (isActive) {
                id = tabView.getId();
            }
            tabView.setSelected(isActive);
        }
        if (id != 0) {
            switch (id) {
                case R.id.ll_clean:
                    UmengEventBuilder.of("show_clean").report();
                    break;
                case R.id.ll_phone:
                    UmengEventBuilder.of("show_deep_clean_detail").report();
                    break;
                case R.id.ll_video:
                    UmengEventBuilder.of("show_video").report();
                    break;
                case R.id.ll_feeds:
                    UmengEventBuilder.of("show_news").report();
                    break;
            }
        }
    }

    public void selectPhoneTab() {
        if (viewPager != null) {
            // TAB_PHONE is 1, the index of the phone tab, which is second in the list with either
            // tab set.
            viewPager.setCurrentItem(TAB_PHONE);
        }
    }
}
