/*
 * Debug screen that shows and changes SDK settings: the server environment, the log switch, the
 * channel and a Umeng demo event. onCreate sets the layout and then wires up each section. The log
 * and channel handlers write to the sp_name_debug preferences and then end the process after two
 * seconds. The server section opens DebugServerDialog, which does the same for the environment.
 */
package app.ui.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.withdraw.ui.BaseActivity;
import app.stats.umeng.UmengAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

public class DebugActivity extends BaseActivity {

    private void restartApp() {
        // Posting on the decor view runs the exit on the main thread after 2000 ms, which leaves
        // the toast on screen first; the process ends with status 0 and is not restarted here.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 2000);
    }

    private void setupLogSwitch() {
        TextView logTv = findViewById(R.id.log_tv);
        logTv.setText("日志开关：" + (Logger.isEnabled() ? "开" : "关"));
        View logBtn = findViewById(R.id.log_btn);
        logBtn.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The stored int is 1 for on and 2 for off; Logger is switched at once as well, so
                // the two seconds before exit already log by the new state.
                boolean enabled = !Logger.isEnabled();
                SharedPrefs.getInstance("sp_name_debug").putInt("sp_key_debug_log_type", !enabled ? 2 : 1);
                Logger.setEnabled(enabled);
                String tips = "日志开关：" + (enabled ? "开" : "关");
                logTv.setText(tips);
                ToastUtils.showToast(tips + ",2秒后自动既出");
                restartApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupChannelInput() {
        EditText channelEt = findViewById(R.id.channel_et);
        // The current channel shows only as a hint, so the field starts empty and must be typed
        // into.
        if (!TextUtils.isEmpty(SdkApi.channel)) {
            channelEt.setHint(SdkApi.channel);
        }
        View channelBtn = findViewById(R.id.channel_btn);
        channelBtn.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Input is not trimmed, so a single space passes the empty check and is saved as
                // the channel.
                String newChannel = channelEt.getText().toString();
                if (TextUtils.isEmpty(newChannel)) {
                    ToastUtils.showToast("重置渠道不能为空！输入重置渠道");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Saving the same channel would exit with nothing changed, so it is refused.
                if (newChannel.equals(SdkApi.channel)) {
                    ToastUtils.showToast("重置渠道与当前渠道一样！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SharedPrefs.getInstance("sp_name_debug").putString("sp_key_debug_channel", newChannel);
                ToastUtils.showToast("渠道已重置,2秒后自动退出");
                restartApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupUmengButton() {
        View eventObjBtn = findViewById(R.id.umeng_on_event_object_btn);
        eventObjBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                UmengAgent.reportEventObjectDemo(DebugActivity.this);
                ToastUtils.showToast("在本地日志和友盟后台查看上报结果");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupServerType() {
        TextView serverTypeTv  = findViewById(R.id.server_type_tv);
        int serverType = SdkApi.environment;
        // Any environment value other than 1, 2 or 3 is shown as unknown.
        String type = "未知";
        if (serverType == 1) {
            type = "测试服";
        } else if (serverType == 2) {
            type = "灰度服";
        } else if (serverType == 3) {
            type = "正式服";
        }
        serverTypeTv.setText("当前服务器为【" + type + "】");

        findViewById(R.id.server_type_btn).setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                DebugServerDialog.launch(DebugActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initViews() {
        setupServerType();
        setupLogSwitch();
        setupChannelInput();
        setupUmengButton();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since each setup method looks up its views by
        // id.
        setContentView(R.layout.to_activity_debug);
        initViews();
    }

    /**
     * Takes an Activity, so starting it needs no new-task flag.
     */
    public static void open(Activity context) {
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }
}
