package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.news.NewsFeedFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** The video and news tabs of the main screen, reached by their tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchExampleTest.HostApp.class, shadows = NoLiveWallpaper.class)
public class ContentTabsTest {

    @After
    public void dropNodesConfig() {
        LaunchExampleTest.backend.state().clientConfig.remove("nodes_config");
    }

    @Test
    public void videoTabShowsTheKuaishouContentPage() throws Exception {
        MainActivity main = LaunchExampleTest.launch(true).get();
        ViewGroup video = main.findViewById(R.id.fragment_video);
        assertEquals(0, video.getChildCount());

        main.findViewById(R.id.ll_video).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue("content page added", LaunchExampleTest.await(() -> video.getChildCount() > 0));
        LaunchExampleTest.printTexts("video tab", video);
    }

    @Test
    public void newsClickOpensThePageWithTheBottomBarOrThePopupWithinTheirLimits() throws Exception {
        LaunchExampleTest.backend.state().clientConfig.addProperty("nodes_config", "{\"items\":[{\"id\":1002,"
                + "\"title\":\"大字版\",\"subtitle\":\"字大看得清\",\"url\":\"http://127.0.0.1:1/font.apk\"}],"
                + "\"popup\":{\"switch\":1,\"nodes\":[1002],\"timeInterval\":30,\"count\":3,\"triggerInterval\":2},"
                + "\"bottom\":{\"switch\":1,\"nodes\":[1002]}}");
        MainActivity main = LaunchExampleTest.launch(true).get();
        main.findViewById(R.id.ll_feeds).performClick();
        NewsFeedFragment feed = find(find(main.getSupportFragmentManager().getFragments(), NewsPagerFragment.class)
                .getChildFragmentManager().getFragments(), NewsFeedFragment.class);
        RecyclerView news = ((BaiduFeedsView) findView(feed.getView(), BaiduFeedsView.class)).getRecyclerView();
        assertTrue("news loaded", LaunchExampleTest.await(() -> news.getAdapter().getItemCount() > 1));

        // first click: one trigger of the two the popup needs, so the bottom bar
        ActivityController<AppActivity> page = openNews(main, news);
        assertNotNull(page.get().findViewById(R.id.cl_container_bottom));
        assertNull(page.get().findViewById(R.id.tv_action));
        page.pause().stop().destroy();

        // second click: the popup, with the partner app's name
        page = openNews(main, news);
        LaunchExampleTest.printTexts("news page", page.get().getWindow().getDecorView());
        assertEquals("大字版", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        assertNull(page.get().findViewById(R.id.cl_container_bottom));
        page.get().findViewById(R.id.iv_close).performClick();
        assertNull(page.get().findViewById(R.id.tv_action));
        page.pause().stop().destroy();

        // third and fourth clicks: within the 30 minutes after a show, only the bottom bar
        for (int i = 0; i < 2; i++) {
            page = openNews(main, news);
            assertNull(page.get().findViewById(R.id.tv_action));
            assertNotNull(page.get().findViewById(R.id.cl_container_bottom));
            page.pause().stop().destroy();
        }
    }

    /** Clicks the first news item, opens the landing page it starts and waits for what shows on it. */
    private static ActivityController<AppActivity> openNews(MainActivity main, RecyclerView news) {
        news.measure(1080, 4000);
        news.layout(0, 0, 1080, 4000);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AppActivity> page = Robolectric.buildActivity(AppActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return page;
    }

    /** The resumed fragment of the type: the page on screen. */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View findView(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
