/*
 * Shows the progress screen after a withdraw application is accepted, reading the
 * WithdrawApplyResult that start() packs into the intent. onCreate fills the step texts and then
 * calls playProgressAnimation, which animates two connector lines one after the other. When the
 * second line ends, scheduleNextQuery may post this activity as a Runnable so that run() asks the
 * server for the order state. An unfinished or failed answer schedules the next query until the
 * poll count is used up, and a successful one runs showSuccessAnimation, which swaps the progress
 * layout for the done layout. The result field is read by all of these and is set before any of
 * them can run.
 */
package app.withdraw.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.config.RemoteConfig;
import app.user.UserInfoManager;
import com.to.base.common.DisplayFormatUtils;
import com.to.base.common.TitleBarHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.PrizeConfig;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.ItemCallback;
import com.to.tosdk.R;
import com.to.withdraw.widget.AnimLineView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WithdrawApplyDoneActivity extends BaseActivity implements View.OnClickListener, Runnable {

    /**
     * Key shared by start(), which stores the parcelable, and onCreate, which reads it back.
     */
    private static final String EXTRA_APPLY_RESULT = "extra_wd_apply_result";

    private TextView applyStatusView;
    private TextView applyTimeView;
    /**
     * One formatter for the apply, dealing and success times: month, day and time with no year, in
     * the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
    private ImageView dealingStatusIcon;
    private TextView dealingStatusView;
    private TextView dealingTimeView;
    private ImageView successStatusIcon;
    private TextView successStatusView;
    private TextView successTimeView;
    private AnimLineView line1;
    private AnimLineView line2;
    private ViewGroup doneLayout;
    private ViewGroup progressLayout;
    private WithdrawApplyResult result;
    /**
     * Counts the queries scheduled so far; it is compared with result.getPollNum() and is never
     * reset.
     */
    private int retryCount;

    @Override
    public void finish() {
        // Broadcasts on every finish(), including the early exit in onCreate when no result was
        // passed, so any receiver registered for action_wd_exit is told whenever this page closes.
        super.finish();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_wd_exit"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_continue_earn) {
            // The page is finished before the tracking event is sent; the event call uses only the
            // user name, not this activity's views.
            finish();
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000015")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
        }
        // Reached for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);
        TitleBarHelper.setupTitleBar(this, 0, findViewById(R.id.fl_title));
        result = getIntent().getParcelableExtra(EXTRA_APPLY_RESULT);
        // Without a result there is nothing to show, so the page closes before any view is looked
        // up, and no animation or polling starts.
        if (result == null) {
            finish();
            return;
        }
        String amount = result.getIncome();
        progressLayout = (ViewGroup) findViewById(R.id.rl_progress);
        line1 = (AnimLineView) findViewById(R.id.v_line_1);
        line2 = (AnimLineView) findViewById(R.id.v_line_2);
        applyStatusView = (TextView) findViewById(R.id.tv_apply_status);
        // The income string from the result goes into the format resource as it is; no number
        // formatting is done here.
        applyStatusView.setText(getString(R.string.to_wd_x_rmb_already_apply, amount));
        applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
        applyTimeView.setText(dateFormat.format(new Date(result.getApplyTime())));
        dealingStatusIcon = (ImageView) findViewById(R.id.iv_wx_dealing_status);
        dealingStatusView = (TextView) findViewById(R.id.tv_wx_dealing_status);
        dealingTimeView = (TextView) findViewById(R.id.tv_wx_dealing_time);
        // The dealing step shows the same time as the apply step.
        dealingTimeView.setText(dateFormat.format(new Date(result.getApplyTime())));
        successStatusIcon = (ImageView) findViewById(R.id.iv_wx_success_status);
        successStatusView = (TextView) findViewById(R.id.tv_wx_success_status);
        // Uses the remote transfer tip when the withdraw config exists and its tip is non-empty,
        // and otherwise the bundled default string.
        String doneString = RemoteConfig.getWithdrawConfig() != null
                && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().withdrawTransferTips)
                ? RemoteConfig.getWithdrawConfig().withdrawTransferTips : getString(R.string.to_wd_transfer_tips);
        // With polling, the third step shows the success wording, which a later successful query
        // confirms with its time. Without polling it shows the transfer tip, because
        // scheduleNextQuery never posts a query in that case.
        successStatusView.setText(result.isPoll() ? getString(R.string.to_wd_wx_deal_success) : doneString);
        successTimeView = (TextView) findViewById(R.id.tv_wx_success_time);
        doneLayout = (ViewGroup) findViewById(R.id.ll_done);
        TextView amountView = (TextView) findViewById(R.id.tv_cash_amount);
        amountView.setText(DisplayFormatUtils.fromHtml(getString(R.string.to_wd_congratulation_done, amount)));
        TextView transferTipsView = (TextView) findViewById(R.id.tv_transfer_tips);
        // Overrides the layout's text only when a remote tip exists; otherwise the text from the
        // layout stays.
        if (RemoteConfig.getWithdrawConfig() != null
                && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().withdrawTransferTips)) {
            transferTipsView.setText(RemoteConfig.getWithdrawConfig().withdrawTransferTips);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_continue_earn).setOnClickListener(this);
        // Started after every view field is assigned, because the animation listeners use them.
        playProgressAnimation();
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId("1000000009")
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
    }

    @Override
    public void run() {
        // Runs on the main thread because scheduleNextQuery posts it through
        // progressLayout.postDelayed. A null or unsuccessful PrizeConfig and a network error both
        // lead to scheduleNextQuery.
        SdkApi.getPayWithdrawDetails(result.getOrderId(), new ItemCallback<String>() {

            @Override
            public void onItemSuccess(int code, String data) {
                PrizeConfig success = PrizeConfig.fromJson(data);
                // Only a parsed, successful config ends polling, and it also supplies the time
                // shown on the third step.
                if (success != null && success.isSuccess()) {
                    successTimeView.setText(dateFormat.format(new Date(success.getTime())));
                    showSuccessAnimation();
                } else {
                    scheduleNextQuery();
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                scheduleNextQuery();
            }

        });
    }

    // polls the withdraw state: first retry after 1s, then every 3s, up to the allowed count
    private void scheduleNextQuery() {
        // Example with pollNum 3: the first three calls post queries after 1 s, 3 s and 3 s. The
        // fourth call finds retryCount at 3 and stops, so the page stays in its polling state.
        // With isPoll false or pollNum 0, nothing is ever posted.
        if (result != null && result.isPoll() && retryCount < result.getPollNum()) {
            ++retryCount;
            long delay = retryCount == 1 ? 1000 : 3000;
            // Posting on a view queues this activity's run() on the UI thread.
            progressLayout.postDelayed(this, delay);
        }
    }

    private void startLoadingAnimation() {
        successStatusIcon.setImageResource(R.drawable.to_ic_wd_step_loading);
        // Type 1 is Animation.RELATIVE_TO_SELF, so both 0.5 pivots spin the icon about its own
        // centre, one turn per second, repeating until showSuccessAnimation clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        successStatusIcon.startAnimation(rotateAnimation);
    }

    private void showSuccessAnimation() {
        // Stops the endless spinner from startLoadingAnimation before the done icon is set.
        successStatusIcon.clearAnimation();
        successStatusIcon.setImageResource(R.drawable.to_ic_wd_step_3_done);
        successStatusView.setTextColor(0xFF333333);
        successTimeView.setTextColor(0xFF333333);
        ObjectAnimator fadeoutAnimator = ObjectAnimator.ofFloat(progressLayout, View.ALPHA, 1f, 0f)
                .setDuration(250);
        ObjectAnimator fadeinAnimator = ObjectAnimator.ofFloat(doneLayout, View.ALPHA, 0f, 1f)
                .setDuration(450);
        // After a 500 ms pause, the progress layout fades out over 250 ms and then the done layout
        // fades in over 450 ms, so the swap ends 1200 ms after this call.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeoutAnimator, fadeinAnimator);
        set.setStartDelay(500);
        set.start();
    }

    private void playProgressAnimation() {
        AnimatorListenerAdapter line2AnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The first query is scheduled only after both lines have finished drawing. The
                // spinner is shown only for polling results, the same condition under which
                // queries can be scheduled.
                scheduleNextQuery();
                if (result.isPoll()) {
                    startLoadingAnimation();
                }
            }
        };
        AnimatorListenerAdapter line1AnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dealingStatusIcon.setImageResource(R.drawable.to_ic_wd_step_2_done);
                dealingStatusView.setTextColor(0xFF333333);
                // For polling results, the second line is drawn all the way to the success step;
                // otherwise it stops half way, which leaves the third step visibly pending.
                line2.animateTo(result.isPoll() ? 1.0f : 0.5f, line2AnimatorListener);
            }
        };
        // line1 runs first. Its end listener starts line2, and line2's end listener starts
        // polling, so the three steps advance strictly in order.
        line1.animateTo(1.0f, line1AnimatorListener);
    }

    /**
     * If applyResult is null, the extra is missing and onCreate closes the new page at once.
     */
    public static void start(Activity context, WithdrawApplyResult applyResult) {
        Intent intent = new Intent(context, WithdrawApplyDoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_APPLY_RESULT, applyResult);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
