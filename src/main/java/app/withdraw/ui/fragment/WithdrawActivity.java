/*
 * Main withdraw screen: a ViewPager of withdraw pages with a tab bar, opened through start with
 * the page to select. selectPageFromIntent reads that index on creation and again in onNewIntent
 * when the activity is reused. Closing through finish, back or the local "action_wd_exit"
 * broadcast notifies WithdrawManager.resultCallback, which onDestroy then clears along with the
 * exit receiver. Entering the screen and each tab tap send analytics events under the current user
 * name.
 */
package app.withdraw.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.to.base.common.TitleBarHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.TabLayout;

import app.withdraw.WithdrawManager;
import app.withdraw.ui.BaseActivity;
import app.core.withdraw.ui.content.checkin.WithdrawCheckInFragment;
import app.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现主页面
 */
public class WithdrawActivity extends BaseActivity {

    private static final String EXTRA_PAGE_INDEX_KEY = "extra_page_index";
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The page index travels as an intent extra read by selectPageFromIntent.
     */
    public static void start(Activity activity, int pageIndex) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX_KEY, pageIndex);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();

        // The result callback runs after every finish call, including back presses, which are
        // routed here.
        if (WithdrawManager.resultCallback != null) {
            WithdrawManager.resultCallback.onFinish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_main);


        TitleBarHelper.setupTitleBar(this, 0, null);

        // 初始化一个 TabLayout
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabLayout.TabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Tab 0 reports one event id and any other tab reports the other.
                String eventId = index == 0 ? "1000000002" : "1000000003";
                EventParams eventParams = new EventParams.EventParamsBuilder()
                        .setEventId(eventId).build();
                SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams,null);
            }
        });
        // The adapter must be set before selectPageFromIntent, since setCurrentItem needs pages to
        // select from.
        viewPager.setAdapter(new WithdrawPagerAdapter(getSupportFragmentManager()));

        selectPageFromIntent(getIntent());

        registerExitReceiver();

        //进入首页event：id:1000000001
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId("1000000001").build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams,null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 消除监听
        if (WithdrawManager.resultCallback != null){
            WithdrawManager.resultCallback = null;
        }
        unregisterExitReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectPageFromIntent(intent);
    }

    private void selectPageFromIntent(Intent intent) {
        // A missing extra selects page 0; ViewPager clamps indexes outside the adapter's range.
        int pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX_KEY, 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    private BroadcastReceiver exitReceiver;

    /**
     * 注册 退出广播 接收器
     */
    private void registerExitReceiver() {
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(exitReceiver, new IntentFilter("action_wd_exit"));
    }

    /**
     * 销毁 退出广播 接收器
     */
    private void unregisterExitReceiver() {
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(exitReceiver);
        }
    }

    /**
     * Holds a single WithdrawCheckInFragment, created eagerly; FragmentPagerAdapter asks getItem
     * only for pages whose fragment is not already in the manager.
     */
    private class WithdrawPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public WithdrawPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(new WithdrawCheckInFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
