package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.to.tosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdTestSupport;
import app.user.UserInfoManager;
import com.to.withdraw.dialog.RedPacketCardDialog;
import withdraw.manager.RewardCallback;

/** The phone-card reward: the card opens after its video and the award reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class CardRewardTest extends WithdrawTestBase {

    @Test
    public void openCardAwardsCost() {
        login();
        AdTestSupport.storeScene("YOUR_AD_POS_ID", "2", "901");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Float> awarded = new ArrayList<>();
        withdraw.manager.WithdrawManager.getInstance().showCardReward(host, new RewardCallback() {
            public void onProgress(float score, float definitiveScore) {
                awarded.add(score);
                awarded.add(definitiveScore);
            }
            public void onError(String msg) { }
        });
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof RedPacketCardDialog);

        shadowOf(Looper.getMainLooper()).idle();
        tap(card.findViewById(R.id.iv_open));
        await(() -> awarded.size() == 2);
        assertEquals(5f, awarded.get(1), 0.001f);
        assertEquals(5f, awarded.get(0), 0.001f);
        assertEquals(5, UserInfoManager.getInstance().getWithdrawRate(), 0.001);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_card_result).getVisibility());
    }
}
