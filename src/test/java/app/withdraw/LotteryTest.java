package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.withdraw.ui.LotteryActivity;
import backend.BackendServer;

/** The turntable draws on the server, spins to the prize, shows it and counts the draw. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest extends WithdrawTestBase {

    @Test
    public void drawShowsPrizeAndCountsDown() {
        FragmentActivity lottery = openLotteryWithTenDraws();
        TextView left = lottery.findViewById(R.id.tv_left_times);

        tap(lottery.findViewById(R.id.btn_start));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return find(lottery, LotteryPrizeDialog.class) != null;
        });
        String nine = lottery.getString(R.string.to_wd_lottery_left_times, 9).replaceAll("<[^>]*>", "");
        await(() -> nine.equals(left.getText().toString()));
        assertEquals(1, backend.state().log.stream().filter(r -> r.api.equals("draw/doDraw")).count());
    }

    @Test
    public void drawWithoutPrizeConfigStillCountsDown() {
        backend.register("draw/getPrizeConfig", (req, state) -> {
            throw new BackendServer.ApiError(500, "busy");
        });
        FragmentActivity lottery = openLotteryWithTenDraws();
        TextView left = lottery.findViewById(R.id.tv_left_times);

        tap(lottery.findViewById(R.id.btn_start));
        String nine = lottery.getString(R.string.to_wd_lottery_left_times, 9).replaceAll("<[^>]*>", "");
        await(() -> nine.equals(left.getText().toString()));
    }

    /** Opens the lottery page the way a host does and waits until it shows ten draws left. */
    private FragmentActivity openLotteryWithTenDraws() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showLotteryActivity(host);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        FragmentActivity lottery = Robolectric.buildActivity(LotteryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView left = lottery.findViewById(R.id.tv_left_times);
        String ten = lottery.getString(R.string.to_wd_lottery_left_times, 10).replaceAll("<[^>]*>", "");
        await(() -> ten.equals(left.getText().toString()));
        return lottery;
    }
}
