package app.withdraw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The check-in API call; a second check-in the same day is refused by the server. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends WithdrawTestBase {

    @Test
    public void checkInOncePerDay() {
        login();
        List<Object> results = new ArrayList<>();
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(int taskId, float progress) {
                results.add(taskId);
            }

            @Override
            public void onError(String errorMsg) {
                results.add(errorMsg);
            }
        };
        WithdrawManager.getInstance().doCheckIn(-1, listener);
        assertEquals("签到金币必须大于等于0", results.get(0));
        WithdrawManager.getInstance().doCheckIn(100, listener);
        await(() -> results.size() == 2);
        assertEquals(1, results.get(1));
        assertEquals(100, serverUser().gold);
        WithdrawManager.getInstance().doCheckIn(100, listener);
        await(() -> results.size() == 3);
        assertEquals("今日已签到", results.get(2));
    }
}
