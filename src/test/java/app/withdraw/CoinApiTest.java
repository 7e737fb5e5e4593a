package app.withdraw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.user.UserInfoManager;

/** The coin API calls through app.withdraw.WithdrawManager. */
@RunWith(RobolectricTestRunner.class)
public class CoinApiTest extends WithdrawTestBase {

    @Test
    public void awardConsumeAndNumbers() {
        login();
        WithdrawManager wm = WithdrawManager.getInstance();
        List<Object> results = new ArrayList<>();
        CashListener cash = new CashListener() {
            @Override
            public void onAmount(float amount) {
                results.add(amount);
            }

            @Override
            public void onError(String err) {
                results.add(err);
            }
        };
        wm.claimCoins(0, cash);
        assertEquals("领取金币必须大于0", results.get(0));

        wm.claimCoins(5000, cash);
        await(() -> results.size() == 2);
        assertEquals(5000, serverUser().gold);
        assertEquals(5000, UserInfoManager.getInstance().getCoins());

        AmountListener spent = new AmountListener() {
            @Override
            public void onAmount(float amount) {
                results.add(amount);
            }

            @Override
            public void onError(String errorMessage) {
                results.add(errorMessage);
            }
        };
        wm.consumeCoins(2000, spent);
        await(() -> results.size() == 3);
        assertEquals(3000, serverUser().gold);

        wm.consumeCoins(10000, spent);
        await(() -> results.size() == 4);
        assertEquals("金币不足", results.get(3));

        ResultCallback<Double> num = new ResultCallback<Double>() {
            @Override
            public void onResult(Double result) {
                results.add(result);
            }

            @Override
            public void onError(String error) {
                results.add(error);
            }
        };
        wm.submitCoins("steps", 7, num);
        await(() -> results.size() == 5);
        wm.queryAmount("steps", num);
        await(() -> results.size() == 6);
        assertEquals(7.0, (Double) results.get(5), 0.001);
        wm.queryAmount("", num);
        assertEquals("key is empty!", results.get(6));
    }

    @Test
    public void balanceAtRate100KeepsCents() {
        serverUser().gold = 12345;
        WithdrawManager.getInstance().init("金币", -1, 100);
        List<Float> rates = new ArrayList<>();
        WithdrawManager.getInstance().loadBalance(new RateListener() {
            @Override
            public void onRate(float rate) {
                rates.add(rate);
            }

            @Override
            public void onError(String error) {
            }
        });
        await(() -> !rates.isEmpty());
        assertEquals("123.45", String.valueOf(rates.get(0)));
    }
}
