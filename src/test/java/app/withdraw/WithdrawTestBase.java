package app.withdraw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.AppInfoManager;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WechatUserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.manager.AppManager;
import app.user.UserInfoManager;
import backend.BackendServer;

/** Starts the backend stand-in, points the SDK at it and gets a session, then inits the facade. */
public abstract class WithdrawTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        backend.state().wxAppId = "wx-test";
        backend.state().wxAppKey = "wx-secret";
        AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SharedPrefs.getInstance("sp_name_debug").putString("sp_key_debug_server_url", backend.baseUrl());
        SdkApi.init("app-test", 3, "test");
        AppInfoManager.traceId = "";
        UserInfoManager.getInstance().clearUserInfo();
        SdkApi.loadCommonUserInfo(null);
        // the start's own user fetch (AppConfig.listenForConfigUpdates) lands here, not over a test's answer
        await(() -> UserInfoManager.getInstance().getUser() != null);
        UserInfoManager.getInstance().clearUserInfo();
        // static state an earlier test class left: the red-packet config and the last packet's time
        app.withdraw2.WithdrawManager.config = null;
        SharedPrefs.getInstance("sp_name_withdraw").clear();
        WithdrawManager.getInstance().init("金币", -1, WithdrawManager.DEFAULT_RATE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Binds a WeChat account through the API, as WXEntryActivity does, and stores the user. */
    protected void login() {
        boolean[] done = {false};
        SdkApi.bindUser(UserInfoManager.getInstance().getToken(), "0", "", "nick", "open-1", "union-1", 1,
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String data) {
                        UserInfoManager.getInstance().setUserInfo(WechatUserInfo.fromJson(data));
                        done[0] = true;
                    }

                    @Override
                    public void onItemError(int code, String message) {
                        fail(message);
                    }
                });
        await(() -> done[0]);
    }

    protected backend.BackendState.User serverUser() {
        return backend.state().user(SdkApi.getAppUserId());
    }

    /** The fragment of that type the activity holds, or null. */
    public static Fragment find(FragmentActivity activity, Class<?> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Clicks after the 500 ms gap that DeviceInfoUtils.isRapidCall drops taps within. */
    public static void tap(android.view.View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the backend's answer to api until the returned latch opens, then sends reply. */
    protected CountDownLatch holdAnswer(String api, JsonElement reply) {
        CountDownLatch open = new CountDownLatch(1);
        backend.register(api, (req, state) -> {
            try {
                open.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return reply;
        });
        return open;
    }

    /** Runs the main looper for three seconds, so that answers still on their way land. */
    public static void idleAWhile() {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
