package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.to.tosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.withdraw.ui.WithdrawRecordActivity;

/** The records page loads page after page until the server says there are no more. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordTest extends WithdrawTestBase {

    @Test
    public void recordsArePagedToTheEnd() {
        login();
        for (int i = 0; i < 12; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("configId", "101");
            record.addProperty("day", "2024-01-0" + (i % 9 + 1));
            record.addProperty("createTime", 1700000000000L + i);
            record.addProperty("serialNum", "order-" + i);
            record.addProperty("amount", "0.3");
            record.addProperty("status", "提现成功");
            serverUser().withdrawals.add(record);
        }
        WithdrawRecordActivity activity = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> backend.state().log.stream().filter(r -> r.api.equals("getWithdrawList")).count() == 3
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyPageEndsPaging() throws Exception {
        login();
        backend.register("getWithdrawList", (req, state) -> new JsonArray());
        Robolectric.buildActivity(WithdrawRecordActivity.class).setup();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, backend.state().log.stream().filter(r -> r.api.equals("getWithdrawList")).count());
    }
}
