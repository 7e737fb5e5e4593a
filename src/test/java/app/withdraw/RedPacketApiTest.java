package app.withdraw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import withdraw.manager.BalanceCallback;
import withdraw.manager.ProgressCallback;

/** A red packet through withdraw.manager.WithdrawManager, then the balance. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketApiTest extends WithdrawTestBase {

    @Test
    public void rewardRaisesBalance() {
        login();
        withdraw.manager.WithdrawManager wm = withdraw.manager.WithdrawManager.getInstance();
        List<Float> results = new ArrayList<>();
        wm.getRedPacketReward(new ProgressCallback() {
            @Override
            public void onProgress(float score, float definitiveScore) {
                results.add(score);
                results.add(definitiveScore);
            }

            @Override
            public void onError(String msg) {
            }
        });
        await(() -> results.size() == 2);
        assertEquals(5f, results.get(0), 0.001f);
        wm.getRedPacketBalance(new BalanceCallback() {
            @Override
            public void onBalance(float balance) {
                results.add(balance);
            }

            @Override
            public void onError(String msg) {
            }
        });
        await(() -> results.size() == 3);
        assertEquals(5f, results.get(2), 0.001f);
    }
}
