package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lanlevio.cleaner.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.tosdk.R;
import com.to.withdraw.dialog.CashBalanceDialog;
import com.to.withdraw.dialog.FresherRewardDialog;
import com.to.withdraw.dialog.WithdrawRewardResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sdk.runtime.AppConfig;
import app.user.UserInfoManager;

/** A new user asks for the cash balance, gets the newcomer dialog, logs in with WeChat and is paid; then the balance shows. */
@RunWith(RobolectricTestRunner.class)
public class NewcomerRewardTest extends WithdrawTestBase {

    @Test
    public void newcomerPacketThenCashBalance() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWithdrawTask task = new BaseWithdrawTask() {
            public void onStart() { }
            public void onProgress(float percent, int id) { }
            public void onError(String msg) { }
        };
        WithdrawManager.getInstance().showCashBalance(host, task);
        Dialog newcomer = ShadowDialog.getLatestDialog();
        assertTrue(newcomer instanceof FresherRewardDialog);
        await(() -> !AppConfig.getAppId().isEmpty());

        // With WeChat installed, the dialog's login button sends it an authorization request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        await(() -> {
            tap(newcomer.findViewById(R.id.btn_wx_login));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        SendAuth.Req req = new SendAuth.Req();
        req.fromBundle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        resp.state = req.state;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawRewardResultDialog);
        assertEquals(5, serverUser().redPacket, 0.001);
        assertEquals(5f, UserInfoManager.getInstance().getCashAmount(), 0.001f);
        assertTrue(UserInfoManager.getInstance().isSignedIn());

        WithdrawManager.getInstance().showCashBalance(host, task);
        Dialog balance = ShadowDialog.getLatestDialog();
        assertTrue(balance instanceof CashBalanceDialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.to_wd_balance, "5.00"),
                ((TextView) balance.findViewById(R.id.tv_balance)).getText().toString());
        tap(balance.findViewById(R.id.btn_wd_now));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.to_wd_cash_reach_100),
                ShadowToast.getTextOfLatestToast());
    }
}
