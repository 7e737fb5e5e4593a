/*
 * A two-tab header for coins and balance that stays in step with a ViewPager. Tab clicks go
 * through onClick, which switches the pager page and notifies an optional TabClickListener; the
 * pager's callbacks then mark the selected tab and slide the indicator. setupViewPager must be
 * called before any tab is clicked, since onClick uses the pager without a check.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币和余额 Tab 切换
 */
public class TabLayout extends FrameLayout implements View.OnClickListener {

    private View indicator;

    private List<View> tabViews = new ArrayList<>();

    private ViewPager viewPager;

    private TabClickListener tabClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A tab's index is its position in tabViews: 0 for the coins tab, 1 for the cash tab.
        int pos = tabViews.indexOf(view);
        viewPager.setCurrentItem(pos);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(pos);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_layout_withdraw_tab, this);
        initTabs();
    }

    private void initTabs() {
        indicator = findViewById(R.id.v_indicator);
        tabViews.add(findViewById(R.id.ll_mine_coins));
        tabViews.add(findViewById(R.id.ll_mine_cash));

        for (View tab: tabViews) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * Only the tab at pos is marked selected; any other pos, including −1, clears all tabs.
     */
    private void selectTab(int pos) {
        for (View view : tabViews) {
            int position = tabViews.indexOf(view);
            view.setSelected(position == pos);
        }
    }

    public interface TabClickListener {
        void onTabClick(int pos);
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves one tab width per page, following the swipe fraction: width
                // 600 with two tabs, halfway from page 0, gives 0.5 × 600 / 2 = 150 px.
                indicator.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabViews.size());
            }
        });
        // The first tab is marked selected at once, before any page event arrives.
        selectTab(0);
    }
}
