package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawRewardDialog;
import com.to.withdraw.dialog.WithdrawRewardResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.user.UserInfoManager;

/** For a user past the newcomer packet, the cash reward dialog (a packet the config gives without a video) awards it and shows the result. */
@RunWith(RobolectricTestRunner.class)
public class CashRewardDialogTest extends WithdrawTestBase {

    @Test
    public void receiveAwardsAndShowsResult() {
        serverUser().redPacketSeq = 1;
        login();
        app.withdraw2.WithdrawManager.init();
        await(() -> app.withdraw2.WithdrawManager.config != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        float[] awarded = {0};
        WithdrawManager.getInstance().showCashRewardDefault(host, new WithdrawHandler() {
            public void onProgressUpdate(float total, float current) {
                awarded[0] = current;
            }

            public void onMessage(String message) {
            }
        });
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof WithdrawRewardDialog);
        tap(reward.findViewById(R.id.btn_receive));
        await(() -> awarded[0] > 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawRewardResultDialog);
        assertEquals(serverUser().redPacket, UserInfoManager.getInstance().getCashAmount(), 0.001);
        assertEquals(2, serverUser().redPacketSeq);
    }
}
