package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.lanlevio.cleaner.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.common.CipherUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.WechatUserInfo;
import com.to.tosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.sdk.runtime.AppConfig;
import app.user.UserInfoManager;
import app.withdraw.ui.WithdrawLoginActivity;

/** The login button asks WeChat to authorize; its answer reaches WXEntryActivity, which gets token, user info and binds. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest extends WithdrawTestBase {

    @Test
    public void authAnswerBindsUserAndBroadcastsLogin() {
        Context app = RuntimeEnvironment.getApplication();
        boolean[] config = {false};
        AppConfig.fetchAppConfig(app, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                config[0] = true;
            }

            @Override
            public void onItemError(int code, String message) {
            }
        });
        await(() -> config[0]);
        List<Intent> logins = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins.add(intent);
            }
        }, new IntentFilter("action_wx_login"));

        // With WeChat installed, the login button sends it an authorization request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        WithdrawLoginActivity login = Robolectric.buildActivity(WithdrawLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.btn_wx_login));
        SendAuth.Req req = new SendAuth.Req();
        req.fromBundle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());

        // An answer that doesn't carry the request's state is refused.
        WXEntryActivity forged = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        resp.state = "wechat_sdk_demo_test";
        forged.onResp(resp);
        assertTrue(forged.isFinishing());

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        resp.state = req.state;
        activity.onResp(resp);

        await(() -> !logins.isEmpty());
        assertTrue(UserInfoManager.getInstance().isUserInfoComplete());
        assertEquals(serverUser().sysUserId, UserInfoManager.getInstance().getUserName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUserWithoutLeftCostKeepsCoins() {
        serverUser().gold = 5000;
        backend.register("getSysUserInfo", (req, state) -> {
            JsonObject o = new JsonObject();
            o.add("payUserRedpacketInfoBo", state.user(req.str("appUserId")).userInfo(req.str("appId")));
            return o;
        });
        WithdrawManager.getInstance().loadUserInfo(null);
        await(() -> UserInfoManager.getInstance().getCoins() == 5000);

        WechatUserInfo stored = WechatUserInfo.fromJson(CipherUtils.decrypt(
                SharedPrefs.getInstance("sp_name_withdraw").getString("sp_key_user_info")));
        assertNotNull(stored.getPayUserRedpacketInfoBo());
        assertEquals("5000", stored.getPayUserRedpacketInfoBo().getLeftGold());
    }
}
