package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.to.base.network2.WithdrawApplyResult;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog2;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.user.UserInfoManager;
import app.withdraw.ui.WithdrawApplyDoneActivity;
import app.withdraw.ui.fragment.WithdrawActivity;
import backend.BackendServer;

/** The coin withdraw page: nothing selected, not enough coins, a successful apply, then the more menu and its debug unbind. */
@RunWith(RobolectricTestRunner.class)
public class CoinWithdrawPageTest extends WithdrawTestBase {

    @Test
    public void applyRefusalsThenSuccess() {
        login();
        serverUser().gold = 1000;
        WithdrawManager.getInstance().loadUserInfo(null);
        await(() -> UserInfoManager.getInstance().getCoins() == 1000);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showWithdrawPage(host, new BaseWithdrawTask() {
            public void onStart() { }
            public void onProgress(float percent, int id) { }
            public void onError(String msg) { }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        RecyclerView coins = page.findViewById(R.id.rv_coins);
        await(() -> coins.getChildCount() == 3);

        tap(page.findViewById(R.id.btn_wd_now));
        assertEquals("请选择要提现的金额", ShadowToast.getTextOfLatestToast());

        tap(coins.getChildAt(0));
        tap(page.findViewById(R.id.btn_wd_now));
        FragmentManager fm = page.getSupportFragmentManager();
        fm.executePendingTransactions();
        assertTrue(fm.getFragments().stream().anyMatch(f -> f instanceof WithdrawNotEnoughDialog2));

        serverUser().gold = 5000;
        WithdrawManager.getInstance().loadUserInfo(null);
        await(() -> UserInfoManager.getInstance().getCoins() == 5000);
        tap(page.findViewById(R.id.btn_wd_now));
        await(() -> {
            Intent next = shadowOf(page).peekNextStartedActivity();
            return next != null && WithdrawApplyDoneActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(2000, serverUser().gold);
        assertEquals(2000, UserInfoManager.getInstance().getCoins());

        // The "more" menu of a release build offers no debug items, nor agreements without URLs.
        tap(page.findViewById(R.id.iv_more));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
        View menu = windows.get(windows.size() - 1);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_unbind_user).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tv_user_agreement).getVisibility());
    }

    @Test
    public void userInfoAnsweringAfterThePageClosedIsDropped() throws Exception {
        login();
        serverUser().gold = 5000;
        WithdrawManager.getInstance().loadUserInfo(null);
        await(() -> UserInfoManager.getInstance().getCoins() == 5000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showWithdrawPage(host, new BaseWithdrawTask() {
            public void onStart() { }
            public void onProgress(float percent, int id) { }
            public void onError(String msg) { }
        });
        ActivityController<WithdrawActivity> page = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView coins = page.get().findViewById(R.id.rv_coins);
        await(() -> coins.getChildCount() == 3);
        tap(coins.getChildAt(0));

        CountDownLatch pageClosed = holdAnswer("getSysUserInfo", null);
        tap(page.get().findViewById(R.id.btn_wd_now));
        await(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        page.pause().stop().destroy();
        pageClosed.countDown();
        idleAWhile();
    }

    @Test
    public void theDebugUnbindIsRefusedOnTheReleaseServer() {
        login();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showWithdrawPage(host, new BaseWithdrawTask() {
            public void onStart() { }
            public void onProgress(float percent, int id) { }
            public void onError(String msg) { }
        });
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        tap(page.findViewById(R.id.iv_more));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
        tap(windows.get(windows.size() - 1).findViewById(R.id.tv_unbind_user));
        idleAWhile();
        assertEquals("解绑用户失败 ：正式环境不允许调用!", ShadowToast.getTextOfLatestToast());
        assertFalse(serverUser().sysUserId.isEmpty());
    }

    @Test
    public void statusPollingGoesOnAfterAFailedQuery() {
        int[] queries = {0};
        backend.register("getPayWithdrawDetails", (req, state) -> {
            if (queries[0]++ == 0) {
                throw new BackendServer.ApiError(500, "busy");
            }
            return JsonParser.parseString("{\"isSuccess\":1,\"successTime\":1700000000000}");
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawApplyDoneActivity.start(host, WithdrawApplyResult.fromJson("{\"isPoll\":1,\"orderId\":\"o1\",\"pollNum\":3,\"income\":\"0.3\"}"));
        WithdrawApplyDoneActivity done = Robolectric.buildActivity(WithdrawApplyDoneActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView successTime = done.findViewById(R.id.tv_wx_success_time);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return successTime.getText().length() > 0;
        });
    }
}
