/*
 * Hosts a ViewPager with one NewsFeedFragment per CHANNELS entry, and a TabLayout whose titles
 * come from the same array. lazyLoad sets up the pager, adapter and tabs, then keeps the selected
 * tab's title bold and the others normal. initView only applies the optional status-bar handling
 * taken from the newInstance argument. CHANNELS is public and is also read by NewsFeedFragment,
 * which treats its first entry specially.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.model.IdLabel;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BlurBackgroundFragment;

public class NewsPagerFragment extends BlurBackgroundFragment {
    private static final String ARG_NEED_STATUS_BAR = "ARGS_NEED_STATUS_BAR";
    /**
     * Array order is tab order. Each id is passed as the feed channel and each name becomes the
     * tab title.
     */
    public static final IdLabel[] CHANNELS = new IdLabel[] {
        new IdLabel(1022, "推荐"),
        new IdLabel(1001, "娱乐"),
        new IdLabel(1057, "视频"),
        new IdLabel(1081, "热讯"),
        new IdLabel(1043, "健康"),
        new IdLabel(1012, "军事"),
        new IdLabel(1042, "母婴"),
        new IdLabel(1035, "生活"),
        new IdLabel(1040, "游戏"),
        new IdLabel(1007, "汽车"),
        new IdLabel(1006, "财经"),
        new IdLabel(1013, "科技"),
        new IdLabel(1021, "热点"),
        new IdLabel(1068, "图集"),
        new IdLabel(1025, "搞笑"),
    };

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_pager;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // A limit equal to the channel count lets the pager create and keep every channel page, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(CHANNELS.length);
        mViewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        // Titles are set on every tab, and the first tab starts bold. It is already selected after
        // setup, and the listener added below is not called for it.
        for (int i = 0; i < CHANNELS.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(CHANNELS[i].name);
            updateTabStyle(tab, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        PageEventTracker.trackPageExposure(AppSaPage.FEEDS_TAB);
    }

    class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(@NonNull FragmentManager fm) {
            // With this behavior only the current page's fragment is resumed, while the others
            // stay at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every page gets the scene "main_tab", so the first channel's extra ad item always
            // uses NATIVE_INTERNAL_FEEDS.
            return NewsFeedFragment.newInstance(CHANNELS[position].id, "main_tab");
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position].name;
        }
    }

    public static NewsPagerFragment newInstance(boolean needStatusBar) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_NEED_STATUS_BAR, needStatusBar);
        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Defaults to true when the argument is missing, and strictfp__8 is called only when it is
        // true.
        boolean needStatusBar = getArguments().getBoolean(ARG_NEED_STATUS_BAR, true);
        if (needStatusBar) {
            StatusBarUtil.strictfp__8(requireActivity(), 0, mTabLayout);
        }
    }

    /**
     * Reaches into the TabLayout view tree, which must have the strip of tab views as child 0.
     * Each tab view must be a LinearLayout whose child at index 1 is the title TextView. Any other
     * structure ends in a ClassCastException or NullPointerException.
     */
    private void updateTabStyle(TabLayout.Tab tab, int style) {
        ViewGroup slidingTabStrip = (ViewGroup) mTabLayout.getChildAt(0);
        LinearLayout customView = (LinearLayout) slidingTabStrip.getChildAt(tab.getPosition());
        TextView textView = (TextView) customView.getChildAt(1);
        textView.setTypeface(null, style);
    }
}
