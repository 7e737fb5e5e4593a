/*
 * Shows a login screen that lets the user sign in with WeChat and then closes itself. On creation
 * it wires the back and login buttons, turns the agreement text into links that open
 * WebViewActivity, and listens for the local broadcast "action_wx_login", which finishes the
 * activity. registerWxApp builds the WeChat API from AppConfig's app id, fetching config first
 * when the id or channel is empty. startWxLogin then needs that API to send an authorization
 * request whose state is also written to WXLoginManager.authState. Analytics events are reported
 * on creation and on each login tap.
 */
package app.withdraw.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.common.TitleBarHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.tosdk.statement.RemoteConfigLoader;
import app.manager.AppManager;
import app.sdk.runtime.AppConfig;
import app.user.UserInfoManager;
import app.sdk.web.WebViewActivity;
import app.withdraw.wxentry.WXLoginManager;

import java.util.UUID;

public class WithdrawLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until registration succeeds, and for good if the config fetch never yields both
     * values, in which case startWxLogin shows a network error toast instead of logging in.
     */
    private IWXAPI wxApi;
    private TextView agreementText;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * Registration is immediate when both config values are set; otherwise it waits for an
     * asynchronous fetch and builds the API only if both values are non-empty afterwards, so a tap
     * before the callback finds wxApi null.
     */
    private void registerWxApp() {
        Logger.d("ToSdk", "ToWithdrawManager", "WX_APP_ID = " + AppConfig.getAppId(), "WX_APP_KEY = " + AppConfig.getChannel());
        if (TextUtils.isEmpty(AppConfig.getAppId()) || TextUtils.isEmpty(AppConfig.getChannel())) {
            AppConfig.fetchAppConfig(this, new ItemCallback<String>() {
                @Override
                public void onItemSuccess(int code, String data) {
                    if (!TextUtils.isEmpty(AppConfig.getAppId()) && !TextUtils.isEmpty(AppConfig.getChannel())) {
                        wxApi = WXAPIFactory.createWXAPI(WithdrawLoginActivity.this, AppConfig.getAppId(), false);
                        wxApi.registerApp(AppConfig.getAppId());
                    }
                }

                @Override
                public void onItemError(int code, String errMsg) {

                }
            });
        } else {
            this.wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getAppId(), false);
            // 将应用注册到微信
            wxApi.registerApp(AppConfig.getAppId());
        }

    }

    private void startWxLogin() {
        if (wxApi == null) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.to_wd_wx_not_install);
        } else {
            //发起微信授权登录
            final SendAuth.Req req = new SendAuth.Req();
            //应用授权作用域，如获取用户信息
            req.scope = "snsapi_userinfo";
            //用于保持请求和回调的状态，授权请求后原样带回给第三方
            req.state = WXLoginManager.authState = UUID.randomUUID().toString();
            wxApi.sendReq(req);
        }

    }

    /**
     * Links are added only when the agreement string contains both titles; otherwise the text view
     * keeps its layout text. indexOf finds the first match, e.g. a title of length 6 found at
     * index 10 gets a span over 10 to 16.
     */
    private void setupAgreementText() {
        Context context = AppManager.getApplication();
        String privacyUrl = RemoteConfigLoader.getPrivacyPolicyUrl();
        String userAgreementUrl = RemoteConfigLoader.getUserAgreementUrl();

        String agreement = context.getString(R.string.to_wd_login_user_agreement);
        String userAgreement = context.getString(R.string.to_wd_user_agreement);
        String privacyPolicy = context.getString(R.string.to_wd_privacy_policy);

        //两者都包含
        if (agreement.contains(privacyPolicy) && agreement.contains(userAgreement)) {
            SpannableString spannableString = new SpannableString(agreement);
            int start = agreement.indexOf(privacyPolicy);
            // The colour is ARGB: alpha 0x99, about 60 percent opaque, over grey 0x333333.
            spannableString.setSpan(new AgreementSpan(privacyUrl, 0x99333333, true), start, start + privacyPolicy.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = agreement.indexOf(userAgreement);
            spannableString.setSpan(new AgreementSpan(userAgreementUrl, 0x99333333, true), start, start + userAgreement.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets ClickableSpan receive taps; the transparent
            // highlight hides the selection tint drawn while a link is pressed.
            agreementText.setHighlightColor(Color.TRANSPARENT);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(spannableString);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The analytics event is sent after startWxLogin, even when that method only showed a
        // toast.
        if (id == R.id.btn_wx_login) {
            startWxLogin();
            EventParams params = new EventParams.EventParamsBuilder().setEventId("1000000014").build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
        } else if (id == R.id.iv_back) {
            finish();
        }
        // Runs for every click, including ids handled by neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_login);
        TitleBarHelper.setupTitleBar(this, 0, findViewById(R.id.fl_title));

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        agreementText = (TextView) findViewById(R.id.tv_user_agreement);
        setupAgreementText();

        // Finishes on any matching broadcast without reading the intent.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // A local broadcast manager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));

        registerWxApp();
        EventParams params = new EventParams.EventParamsBuilder().setEventId("1000000008").build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginReceiver is always set by onCreate, so this unregisters the same instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * Non-static inner class so onClick can use the enclosing activity as the context for
     * WebViewActivity.
     */
    class AgreementSpan extends ClickableSpan {

        private String url;
        private int color;
        private boolean underline;

        public AgreementSpan(String url, int color, boolean underline) {
            this.url = url;
            this.color = color;
            this.underline = underline;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            // The url may be whatever RemoteConfigLoader returned; it is passed on unchanged.
            WebViewActivity.start(WithdrawLoginActivity.this, url, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }

    /**
     * Starts the screen with no extras; launching from an Activity means no new-task flag is
     * required.
     */
    public static void start(Activity from) {
        Intent i = new Intent(from, WithdrawLoginActivity.class);
        from.startActivity(i);
    }
}
