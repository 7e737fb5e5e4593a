/*
 * Reports app lifecycle events (app start, activation, registration, purchase) to the server
 * through SdkApi.callbackEvent, and on init waits for an OAID to appear. Each event method logs,
 * then passes an event-type string to sendAction. Only activation supplies a callback, which
 * parses the JSON reply and hands its channel fields to ChannelManager.updateConfig. init runs at
 * most once per instance, guarded by the inherited initialized flag, and reports success or
 * failure through reportResult.
 */
package app.action;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.manager.AppManager;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.tosdk.ChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionApi extends ActionBase {

    private static final String tag = "ACTION_API";

    public ActionApi(AttributionInfo attributionInfo) {
        super(attributionInfo);
    }

    @Override
    public void onEventStartApp() {
        Logger.d("ToSdk", "TO_ACTION", tag, "onEventStartApp");
        sendAction("startApp", null);
    }

    @Override
    public void onEventActive() {
        Logger.d("ToSdk", "TO_ACTION", tag, "onEventActive");

        // The activation reply carries the channel match result. Fields are read with opt*
        // methods, so a missing key yields false or "" rather than throwing; only a body that is
        // not valid JSON reaches the catch.
        sendAction("activate", new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isMatched = json.optBoolean("isMatched");
                    String channel = json.optString("channel");
                    String adChannel = json.optString("adChannel");
                    String adPlatform = json.optString("adPlatform");
                    String unionSite = json.optString("unionSite");
                    ChannelManager.updateConfig(isMatched, channel, adChannel, adPlatform, unionSite);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int code, String errMsg) {

            }
        });
    }

    @Override
    public void onEventRegister() {
        Logger.d("ToSdk", "TO_ACTION", tag, "onEventRegister");
        sendAction("register", null);
    }

    @Override
    public void onEventPurchase() {
        Logger.d("ToSdk", "TO_ACTION", tag, "onEventPurchase");
        sendAction("purchase", null);
    }

    /**
     * A null callback means the outcome of the event call is not handled here.
     */
    private void sendAction(String eventType, ItemCallback<String> callback) {
        SdkApi.callbackEvent(eventType, callback);
    }

    @Override
    public void init(boolean initClip) {
        // initialized is set before the timer starts, so a second init call, even one made while
        // polling, returns here and only one timer ever runs per instance.
        if (initialized) {
            Logger.d("ToSdk", "TO_ACTION", tag, "已经初始化!");
            return;
        }
        Logger.d("ToSdk", "TO_ACTION", tag, "init");
        initialized = true;
        // If the device does not support OAID, no timer is started and this method never calls
        // reportResult.
        if (MachineUtils.supportsOaid(AppManager.getApplication())) {
            // Poll for the OAID for up to 5 seconds
            CountDownTimer timer = new CountDownTimer(5000, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // SdkApi.oaid is a shared static that is read but not set here. Checking it
                    // every 200 ms means success is reported within about one tick of it
                    // appearing. cancel() stops the timer, so the failure report in onFinish does
                    // not also fire.
                    if (!TextUtils.isEmpty(SdkApi.oaid)) {
                        Logger.d("ToSdk", "TO_ACTION", tag,
                                "API归因集成成功", "OAID = " + SdkApi.oaid);
                        reportResult(true,"");
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // Reached after 5000 ms with the OAID still empty, so a failure is reported
                    // along with an error message.
                    Logger.e("ToSdk", "TO_ACTION", tag,
                            "API归因集成 OAID为空");
                    reportResult(false,"OAID为空");
                }
            };
            timer.start();
        }
    }
}
