package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.to.base.common.SharedPrefs;
import com.to.tosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.debug.DebugActivity;

/** The debug screen shows the server, refuses an empty channel and stores a server switch. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest extends WithdrawTestBase {

    @Test
    public void showsServerAndSwitchesIt() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("当前服务器为【正式服】", ((TextView) debug.findViewById(R.id.server_type_tv)).getText().toString());

        tap(debug.findViewById(R.id.channel_btn));
        assertEquals("重置渠道不能为空！输入重置渠道", ShadowToast.getTextOfLatestToast());

        // The switch ends the process 2 s later on the device; the test's clock does not get there.
        tap(debug.findViewById(R.id.server_type_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_server_test)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SharedPrefs.getInstance("sp_name_debug").getIntOr("sp_key_debug_server_type", 0));
        assertEquals("服务器已切换，请重新打开App，2秒后自动退出", ShadowToast.getTextOfLatestToast());
    }
}
