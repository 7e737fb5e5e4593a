package com.lanlevio.cleaner.v.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The news tab: channels, a first page with the ad at index 3, pull-to-refresh and load-more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsTabTest {

    @Test
    public void channelsPageRefreshAndLoadMore() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsPagerFragment pager = NewsPagerFragment.newInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = pager.getView().findViewById(R.id.tab_layout);
        assertEquals(NewsPagerFragment.CHANNELS.length, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        NewsFeedFragment first = null;
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsFeedFragment && f.isResumed()) first = (NewsFeedFragment) f;
        }
        BaiduFeedsView feeds = first.mFeedsView;
        shadowOf(Looper.getMainLooper()).idle();
        // ten news items, the ad among them, and the footer
        assertEquals(12, feeds.getFooterAdapter().getItemCount());
        assertTrue(!feeds.isRefreshing());

        // pull to refresh: the page is replaced
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        feeds.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feeds)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, feeds.getFooterAdapter().getItemCount());

        // dragged at the end of the list: the next page is appended
        RecyclerView list = null;
        for (int i = 0; i < feeds.getChildCount(); i++) {
            if (feeds.getChildAt(i) instanceof RecyclerView) list = (RecyclerView) feeds.getChildAt(i);
        }
        list.scrollToPosition(feeds.getFooterAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // a tap on the loading footer is ignored
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        java.lang.reflect.Method scrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        scrollState.setAccessible(true);
        scrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, feeds.getFooterAdapter().getItemCount());
    }
}
