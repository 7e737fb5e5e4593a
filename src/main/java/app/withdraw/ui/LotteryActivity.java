/*
 * Runs a prize-wheel lottery screen for one activity config passed in through the launching
 * Intent. On creation it starts four independent server loads (winner carousel, wheel prizes,
 * remaining draw counts, prize progress), and each load's callback fills in its own views. The
 * draw-count response decides whether the start button draws directly or first plays a rewarded
 * video that is preloaded right away. A direct or video-triggered draw asks the server for the won
 * prize, spins the wheel to it, and when the spin ends refreshes counts and progress and shows a
 * prize dialog.
 */
package app.withdraw.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.to.base.common.TitleBarHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.LotteryPrizeList;
import com.to.base.network2.ProgressInfo;
import com.to.base.network2.RateLimitInfo;
import com.to.base.network2.SdkApi;
import com.to.base.network2.StringList;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.widget.CarouselView;
import com.to.withdraw.widget.RotateListener;
import com.to.withdraw.widget.TurnTableView;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;
import app.ui.carousel.TextItemProvider;
import app.sdk.web.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖页面
 */
public class LotteryActivity extends AppCompatActivity implements View.OnClickListener, RotateListener {

    private static final String EXTRA_ACTIVITY_CONFIG = "extra_activity_config";

    /**
     * Read once from the launching Intent; every server call uses its id, so the activity finishes
     * at creation if it is absent.
     */
    private LotteryActivityConfig activityConfig;
    TurnTableView turnTableView;
    ImageView headPicView;
    ImageView prizePicView;
    TextView prizeProgressText;

    /**
     * When true, tapping start plays the preloaded rewarded video held in pendingDraw instead of
     * drawing directly; set by each count refresh that reaches the button-state logic.
     */
    private boolean extraDraw = false;
    /**
     * Selects the ad source and slot used by requestDraw, and whether the video's show request
     * performs a draw or only adds a chance on the server.
     */
    private boolean normalDraw = true;

    /**
     * Event id reported on each start tap; branches of the count refresh that don't assign it keep
     * the value from an earlier refresh.
     */
    private String activityCode;

    /**
     * Stays null until the first successful draw-count response, and start taps are ignored until
     * then.
     */
    private RateLimitInfo lotteryStatus;
    View startButton;
    TextView startText;
    TextView leftTimesText;


    /**
     * Wheel prizes in display order; an index into this list is what the wheel rotates to and
     * reports back when it stops.
     */
    private List<LotteryPrizeConfigBean> prizeConfigs;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No extra or a bad parcel leaves the config null, and the screen closes before inflating
        // any layout.
        activityConfig = getIntent().getParcelableExtra(EXTRA_ACTIVITY_CONFIG);
        if (activityConfig == null) {
            finish();
            return;
        }
        setContentView(R.layout.to_activity_lottery);

        //返回
        TitleBarHelper.setupTitleBar(this, 0, findViewById(R.id.iv_back));
        headPicView = findViewById(R.id.iv_head_pic);
        TitleBarHelper.setupTitleBar(this, 0, headPicView);
        ImageLoader imageLoader = new ImageLoader();

        // A cached header bitmap is shown at once; otherwise the loader fetches it asynchronously.
        Bitmap bitmap = ImageLoader.getBitmapFromCache(activityConfig.getHeaderPicUrl());
        if (bitmap != null) {
            headPicView.setImageBitmap(bitmap);
        } else {
            imageLoader.display(headPicView, activityConfig.getHeaderPicUrl());
        }



        turnTableView = findViewById(R.id.turntable_view);
        turnTableView.setRotateListener(this);

        startText = findViewById(R.id.tv_start);
        startButton = findViewById(R.id.btn_start);
        leftTimesText = findViewById(R.id.tv_left_times);


        prizePicView = findViewById(R.id.iv_prize_pic);
        ImageLoader prizePicLoader = new ImageLoader();
        prizePicLoader.display(prizePicView, activityConfig.getPrizePicUrl());

        prizeProgressText = findViewById(R.id.tv_prize_progress);


        TextView rightsReservedText = findViewById(R.id.tv_rights_reserved);
        // Falls back to the bundled rights text when the server config gives no footer text.
        if (TextUtils.isEmpty(activityConfig.getFooterExplainDesc())) {
            rightsReservedText.setText(R.string.to_wd_lottery_all_rights_reserved);
        } else {
            rightsReservedText.setText(activityConfig.getFooterExplainDesc());
        }

        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.tv_fill_in_address).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // The four requests run in parallel and their callbacks may arrive in any order; prize
        // configs may still be null when a draw result comes back, which drawAndHighlightPrize
        // handles.
        loadCarousel();
        loadPrizeConfigs();
        refreshLotteryStatus();
        loadProgress();

        SdkApi.doDotAction("",
                new EventParams.EventParamsBuilder().setEventId("9000000068").build(), null);
    }

    public LotteryActivityConfig getActivityConfig() {
        return activityConfig;
    }

    /**
     * Fetches current and target progress toward the featured prize and renders them into an
     * HTML-formatted string; a null parse result or any error leaves the old text in place.
     */
    public void loadProgress() {

        SdkApi.getDrawProgress(activityConfig.getId(),
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String item) {
                        // Callbacks arrive after the network round trip, so a closing activity
                        // skips view updates.
                        if (isFinishing()) {
                            return;
                        }
                        ProgressInfo info = ProgressInfo.fromJson(item);
                        if (info == null) {
                            return;
                        }
                        // The target is truncated to int before display while the current value is
                        // printed as returned, so a target of 10.0 shows as 10.
                        int progressTarget = (int) info.getTargetProgressValue();
                        Spanned spanned = Html.fromHtml(getString(R.string.to_wd_lottery_reward_progress,
                                activityConfig.getPrizeName(), String.valueOf(info.getCurProgressValue()), String.valueOf(progressTarget)));
                        prizeProgressText.setText(spanned);

                    }

                    @Override
                    public void onItemError(int code, String msg) {

                    }
                });

    }

    /**
     * Reward video controller handed over by the ad listener; start taps in extra-draw mode show
     * it, or warn that the reward is not ready yet while it is null.
     */
    private RewardVideoAdController pendingDraw;

    /**
     * Preloads a rewarded video for the current draw mode; it is called only from
     * refreshLotteryStatus when extraDraw is true, so the video is ready before the user taps
     * start.
     */
    private void requestDraw() {
        // The source and slot pair is picked by normalDraw, so for a given count state the same
        // pair is always requested.
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource(normalDraw ? "318f600c142d" : "8051e5598a43")
                .slotId(normalDraw ? "普通抽奖" : "额外抽奖")
                .build();
        AdManager.getInstance().loadRewardVideoAd(this, adConfig, new RewardVideoListenerAdapter() {

            @Override
            public void onAdPlayEndNoop(RewardVideoAdController controller, AdInfoReport adInfo, boolean isFullPlay) {
                // Stores the controller so a later start tap can show it through playPendingDraw.
                pendingDraw = controller;
            }

            @Override
            public void onAdShowRequestNoop(AdInfoReport adInfo) {
                // In normal mode showing the video triggers an extra draw with isExtra true;
                // otherwise it only asks the server to add a chance and then re-reads the counts.
                if (normalDraw) {
                    drawAndHighlightPrize(true);
                } else {
                    verifyAndRefresh();
                }
            }

            @Override
            public void onAdShowNoop(AdInfoReport adInfo) {
            }

            @Override
            public void onAdPlayClickedNoop(AdInfoReport adInfo) {
            }

            @Override
            public void onAdClosedNoop(AdInfoReport adInfo) {
            }

            @Override
            public void onAdErrorNoop(AdErrorInfo errorInfo, AdInfoReport adInfo) {
            }

            @Override
            public void onRewardNoop(AdInfoReport adInfo) {
            }

            @Override
            public void onAdPlayFailedNoop(AdInfoReport adInfo, AdErrorInfo errorInfo) {
            }

            @Override
            public void onAdIdle(AdInfoReport adInfo) {
            }
        });
    }


    /**
     * Loads the wheel's prize list and gives it to the wheel view; a failed or unparseable
     * response leaves prizeConfigs null.
     */
    private void loadPrizeConfigs() {
        SdkApi.getPrizeConfig(activityConfig.getId(),
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String json) {
                        if (isFinishing()) {
                            return;
                        }
                        LotteryPrizeList lotteryPrizeList = LotteryPrizeList.fromJson(json);

                        if (lotteryPrizeList == null) {
                            return;
                        }
                        // Kept as a field because draw results and rotation ends are matched
                        // against this list by index.
                        prizeConfigs = lotteryPrizeList.prizes;
                        turnTableView.setPrizeConfig(prizeConfigs);
                    }

                    @Override
                    public void onItemError(int code, String msg) {

                    }
                });
    }

    /**
     * Fills the scrolling winner-message carousel; the carousel is only set up and started when
     * the response has at least one message.
     */
    private void loadCarousel() {
        SdkApi.getPrizeMsgList(activityConfig.getId(), new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String item) {
                if (isFinishing()) {
                    return;
                }
                StringList data = StringList.fromJson(item);

                if (data == null || data.values.isEmpty()) {
                    return;
                }

                CarouselView carouselView = findViewById(R.id.carousel_view);
                carouselView.setAdapter(new TextItemProvider(data.values,
                        R.layout.to_item_carousel_view2));
                carouselView.startFlipping();

            }

            @Override
            public void onItemError(int code, String msg) {

            }
        });

    }

    /**
     * Asks the server to add a draw chance, then refreshes counts so the button reflects the new
     * chance; errors are ignored.
     */
    private void verifyAndRefresh() {
        SdkApi.addDrawChange(activityConfig.getId(), new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String item) {
                if (isFinishing()) {
                    return;
                }
                refreshLotteryStatus();
            }

            @Override
            public void onItemError(int code, String msg) {

            }
        });
    }

    private void playPendingDraw() {
        if (pendingDraw != null) {
            pendingDraw.show(LotteryActivity.this);
        }
    }

    /**
     * Handles the start button after network, rotation and status checks; the analytics event
     * fires after the draw attempt whenever activityCode is set, even when the video was not
     * ready.
     */
    private void onStartClicked() {
        if (!MachineUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        // Ignoring taps during a spin prevents a second draw from starting before the current
        // result is shown.
        if (turnTableView.isRotating() || lotteryStatus == null) {
            return;
        }

        if (extraDraw) {
            if (pendingDraw != null) {
                playPendingDraw();
            } else {
                ToastUtils.showToast("奖励未准备好，请稍后重试！");
            }
        } else {
            // Direct draw path with isExtra false, used when the count state does not require
            // watching a video first.
            drawAndHighlightPrize(false);
        }
        if (!TextUtils.isEmpty(activityCode)) {
            SdkApi.doDotAction("",
                    new EventParams.EventParamsBuilder().setEventId(activityCode).build(), null);
        }

    }


    /**
     * Requests a draw result and spins the wheel to the prize whose id matches prizeConfigId; for
     * example, with prizes of ids 5, 8 and 12 and a result of 8, the wheel rotates to index 1.
     */
    private void drawAndHighlightPrize(boolean isExtra) {
        SdkApi.doDraw(activityConfig.getId(), isExtra,
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String json) {
                        if (isFinishing()) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            // optInt returns 0 when the key is missing or not numeric, which then
                            // matches only a prize whose id is 0.
                            int prizeConfigId = jsonObject.optInt("prizeConfigId");
                            // Without a loaded prize list the wheel cannot be positioned, so
                            // counts and progress are refreshed directly instead of waiting for
                            // the spin to end.
                            if (prizeConfigs == null) {
                                refreshLotteryStatus();
                                loadProgress();
                                return;
                            }
                            // If no prize id matches, the wheel does not spin and no refresh
                            // follows from this draw.
                            for (int i = 0; i < prizeConfigs.size(); i++) {

                                if (prizeConfigs.get(i).getId() == prizeConfigId) {
                                    turnTableView.rotateTo(i);
                                    return;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // The server's error message is shown to the user as is.
                    @Override
                    public void onItemError(int code, String s) {
                        ToastUtils.showToast(s);
                    }
                });
    }

    /**
     * 刷新抽奖次数和奖励按钮状态
     */
    private void refreshLotteryStatus() {

        // Reads the remaining draw counts and maps them to the button label, draw mode and event
        // id, then preloads a video if the new mode needs one.
        SdkApi.getChangeCount(activityConfig.getId(), new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String item) {
                if (isFinishing()) {
                    return;
                }
                RateLimitInfo limitInfo = RateLimitInfo.fromJson(item);
                if (limitInfo == null) {
                    return;
                }
                // Stored only after a successful parse, which unblocks start taps in
                // onStartClicked.
                lotteryStatus = limitInfo;

                leftTimesText.setText(Html.fromHtml(getString(R.string.to_wd_lottery_left_times,
                        limitInfo.getCurTotalCount())));




                // No remaining chances and no limit both mean nothing is left to draw, so the
                // button switches to the used-up image and the early return skips any ad preload.
                if (limitInfo.getCurTotalCount() <= 0 && limitInfo.getLimitCount() <= 0) {
                    startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                    startText.setVisibility(View.INVISIBLE);
                    leftTimesText.setVisibility(View.INVISIBLE);
                    return;
                } else if (limitInfo.getRestLimitCount() == limitInfo.getLimitCount()) {
                    // Reached when none of the limited chances have been used; the parity of the
                    // total count alternates the mode, e.g. a count of 2 gives a direct draw with
                    // event id ending 70, while a count of 1 sets both flags true and preloads a
                    // video from the normal-mode source.
                    if (limitInfo.getCurTotalCount() > 0) {
                        if (limitInfo.getCurTotalCount() % 2 == 0) {
                            startText.setText(R.string.to_wd_lottery_start_1);
                            extraDraw = false;
                            normalDraw = false;
                            activityCode = "9000000070";
                        } else {
                            startText.setText(R.string.to_wd_lottery_start_2);
                            extraDraw = true;
                            normalDraw = true;
                            activityCode = "9000000071";
                        }

                    } else {
                        startText.setText(R.string.to_wd_lottery_start_3);
                        extraDraw = true;
                        normalDraw = false;
                        activityCode = "9000000072";
                    }
                } else if (limitInfo.getRestLimitCount() == 0) {
                    // With the limited chances used up, remaining chances give a direct draw and
                    // none leaves only the used-up button; the flags set by an earlier refresh are
                    // kept in the latter case.
                    if (limitInfo.getCurTotalCount() > 0) {
                        startText.setText(R.string.to_wd_lottery_start_1);
                        extraDraw = false;
                        normalDraw = false;
                    } else {
                        startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                        startText.setVisibility(View.INVISIBLE);
                        leftTimesText.setVisibility(View.INVISIBLE);
                    }
                } else {

                    // Some limited chances used: remaining chances give a direct draw, otherwise
                    // an extra draw whose video only adds a chance; normalDraw is false either
                    // way.
                    if (limitInfo.getCurTotalCount() > 0) {
                        startText.setText(R.string.to_wd_lottery_start_1);
                        extraDraw = false;
                    } else {
                        startText.setText(R.string.to_wd_lottery_start_3);
                        extraDraw = true;
                        activityCode = "9000000072";
                    }
                    normalDraw = false;
                }
                // Preloading here means a tap in extra-draw mode usually finds pendingDraw ready.
                if (extraDraw) {
                    requestDraw();
                }

            }

            @Override
            public void onItemError(int code, String msg) {

            }
        });
    }

    /**
     * 查看规则
     */
    private void showRule() {

        // Without a rule URL the tap does nothing.
        if (!TextUtils.isEmpty(activityConfig.getRuleUrl())) {
            WebViewActivity.start(this, activityConfig.getRuleUrl(), null);
        }
    }

    /**
     * Public entry point; with a null activity or config no Intent is sent, so onCreate's null
     * check covers only a bad or missing extra.
     */
    public static void launch(Activity activity, LotteryActivityConfig activityConfig) {
        if (activity != null && activityConfig != null) {
            Intent intent = new Intent(activity, LotteryActivity.class);
            intent.putExtra(EXTRA_ACTIVITY_CONFIG, activityConfig);
            activity.startActivity(intent);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are dropped but still reported to the tracking helper before
        // returning.
        if (DeviceInfoUtils.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Dispatches by view id to rule, start, address and close handling, then reports the
        // click.
        int i = v.getId();
        if (i == R.id.iv_rule) {
            showRule();
        } else if (i == R.id.btn_start) {
            onStartClicked();
        } else if (i == R.id.tv_fill_in_address) {
            ToastUtils.showToast("碎片未集齐!");
        } else if (i == R.id.iv_back || i == R.id.iv_close) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRotateStart() {

    }

    @Override
    public void onRotateUpdate(ValueAnimator animation) {

    }

    @Override
    public void onRotateEnd(int prizePosition, String prizeName) {
        // Counts and progress are reloaded after every completed spin so the button and progress
        // text reflect the draw just made.
        refreshLotteryStatus();
        loadProgress();
        // The wheel reports the index it stopped at, which indexes the same prizeConfigs list used
        // to pick the rotation target.
        LotteryPrizeConfigBean config = prizeConfigs.get(prizePosition);
        LotteryPrizeDialog.show(getSupportFragmentManager(), config);
    }
}
