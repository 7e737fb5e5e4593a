package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import app.withdraw.ui.LotteryActivity;
import app.withdraw.ui.LotteryCheckInFragment;
import app.withdraw.ui3.SignInFragment;
import app.withdraw.ui3.WithdrawActivity;
import app.withdraw.ui3.WithdrawCardFragment;

/** The 7-day phone-card grid signs in day 1; the lottery check-in gives its prize once a day. */
@RunWith(RobolectricTestRunner.class)
public class CheckInPagesTest extends WithdrawTestBase {

    @Test
    public void cardGridAndLotteryCheckIn() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        withdraw.manager.WithdrawManager.getInstance().showWithdrawPage(host, 2, null);
        FragmentActivity page = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tv_card_balance).performClick();
        Fragment card = find(page, WithdrawCardFragment.class);
        View grid = card.getChildFragmentManager().findFragmentById(R.id.fragment_content).getView();
        RecyclerView days = grid.findViewById(R.id.recycler_view);
        await(() -> days.getAdapter().getItemCount() == 7);
        tap(grid.findViewById(R.id.btn_check_in));
        await(() -> "成功签到".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.state().log.stream().anyMatch(r -> r.api.equals("doCheckIn")
                && r.str("id").equals("1") && r.integer("typeValue", 0) == 2));

        WithdrawManager.getInstance().showLotteryActivity(host);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FragmentActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        View checkIn = find(lottery, LotteryCheckInFragment.class).getView().findViewById(R.id.btn_check_in);
        await(() -> backend.state().log.stream().anyMatch(r -> r.api.equals("draw/getCheckInConfig")) && checkIn.isEnabled());
        tap(checkIn);
        await(() -> find(lottery, LotteryPrizeDialog.class) != null && !checkIn.isEnabled());
        assertEquals(1, backend.state().log.stream().filter(r -> r.api.equals("draw/doCheckIn")).count());
    }

    @Test
    public void aSignInListAnsweringAfterThePageClosedIsDropped() throws Exception {
        login();
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(day));
            o.addProperty("status", 1);
            days.add(o);
        }
        CountDownLatch pageClosed = holdAnswer("getListPayCostConfig", days);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        withdraw.manager.WithdrawManager.getInstance().showWithdrawPage(host, 2, null);
        ActivityController<WithdrawActivity> page = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        page.get().findViewById(R.id.tv_card_balance).performClick();
        await(() -> backend.state().log.stream().anyMatch(r -> r.api.equals("getListPayCostConfig")));
        page.pause().stop().destroy();
        pageClosed.countDown();
        idleAWhile();
    }
}
