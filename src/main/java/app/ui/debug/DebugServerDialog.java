/*
 * Dialog with three radio buttons for choosing the server environment: 1 test, 2 gray, 3 release.
 * It opens with the current SdkApi.environment checked. Picking another button stores the new
 * value under sp_key_debug_server_type, shows a toast, dismisses the dialog and ends the app two
 * seconds later.
 */
package app.ui.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.manager.dialog.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

public class DebugServerDialog extends BaseDialog {

    public DebugServerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_debug_server;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioButton rbServerTest = findViewById(R.id.rb_server_test);
        RadioButton rbServerGray = findViewById(R.id.rb_server_gray);
        RadioButton rbServerRelease = findViewById(R.id.rb_server_release);
        // The current choice is checked before the listener is attached, so this pre-check does
        // not trigger switchServer; with an unknown value no button is checked.
        int serverType = SdkApi.environment;
        if (serverType == 1) {
            rbServerTest.setChecked(true);
        } else if (serverType == 2) {
            rbServerGray.setChecked(true);
        } else if (serverType == 3) {
            rbServerRelease.setChecked(true);
        }

        RadioGroup rgServer = findViewById(R.id.rg_server);
        rgServer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button id maps to its environment number; any other id stores nothing but
                // is still tracked.
                if (checkedId == R.id.rb_server_test) {
                    switchServer(1);
                } else if (checkedId == R.id.rb_server_gray) {
                    switchServer(2);
                } else if (checkedId == R.id.rb_server_release) {
                    switchServer(3);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    private void switchServer(int type) {
        // The value is written before the exit is scheduled.
        SharedPrefs.getInstance("sp_name_debug").commitInt("sp_key_debug_server_type", type);
        ToastUtils.showToast("服务器已切换，请重新打开App，2秒后自动退出");
        // The dialog is dismissed right after posting; the delayed task finishes the activity from
        // getActivity() and then ends the process with status 0.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
                System.exit(0);
            }
        }, 2000);
        dismiss();
    }

    /**
     * The given activity serves as the dialog's context.
     */
    public static void launch(Activity activity) {
        new DebugServerDialog(activity).show();
    }

}
