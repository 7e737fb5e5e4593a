package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.withdraw.ui3.RedPacketFragment;
import app.withdraw.ui3.WithdrawCardFragment;
import app.withdraw.ui3.WithdrawActivity;
import com.to.withdraw.dialog.RedPacketWithdrawDialog;
import withdraw.manager.WithdrawListener;

/** The red-packet/phone-card page: a tier above the balance is refused, a small one is withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPageTest extends WithdrawTestBase {

    @Test
    public void withdrawRedPacketTier() {
        serverUser().redPacket = 1;
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Float> done = new ArrayList<>();
        withdraw.manager.WithdrawManager.getInstance().showWithdrawPage(host, 1, new WithdrawListener() {
            public void onStart() { }
            public void onProgress(float score, float definitiveScore) {
                done.add(score);
                done.add(definitiveScore);
            }
            public void onFailure(String msg) { }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        FragmentManager fm = find(page, RedPacketFragment.class).getChildFragmentManager();
        RecyclerView tiers = fm.findFragmentById(R.id.fragment_content).getView().findViewById(R.id.recycler_view);
        await(() -> tiers.getChildCount() == 3);

        tap(tiers.getChildAt(1));
        tap(withdrawDialog(fm).getDialog().findViewById(R.id.btn_wd_now));
        assertEquals("红包余额不足", ShadowToast.getTextOfLatestToast());

        withdrawDialog(fm).dismiss();
        tap(tiers.getChildAt(0));
        tap(withdrawDialog(fm).getDialog().findViewById(R.id.btn_wd_now));
        await(() -> done.size() == 2);
        assertEquals(0.3f, done.get(0), 0.001f);
        assertEquals(0.7f, done.get(1), 0.001f);
        assertEquals(0.7, serverUser().redPacket, 0.001);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedPageKeepsOneOfEachFragment() throws Exception {
        login();
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WithdrawActivity page = controller.recreate().get();
        page.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.stream().filter(f -> f instanceof RedPacketFragment).count());
        assertEquals(1, fragments.stream().filter(f -> f instanceof WithdrawCardFragment).count());
    }

    private static DialogFragment withdrawDialog(FragmentManager fm) {
        fm.executePendingTransactions();
        return (DialogFragment) fm.getFragments().stream().filter(f -> f instanceof RedPacketWithdrawDialog)
                .findFirst().orElse(null);
    }
}
