/*
 * Shows a full-screen dialog for a lottery result carried in a LotteryPrizeConfigBean. show puts
 * the bean into the fragment arguments as a Parcelable. onViewCreated reads it back, picks the
 * background, picture and text, and routes taps on the root layout and the receive button to
 * onClick, which only dismisses. If the arguments or the bean are missing, the dialog dismisses
 * itself before any view is bound.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;
import app.manager.dialog.BaseDialogFragment;

/**
 * 领取奖励弹窗
 */
public class LotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * show writes the bean under this key and onViewCreated reads it back, so both must use the
     * same key.
     */
    private static final String ARG_PRIZE_CONFIG_BEAN = "args_prize_config_bean";

    private LotteryPrizeConfigBean prizeConfig;
    ViewGroup rootLayout;
    ImageView prizeImageView;
    TextView prizeContentView;


    /**
     * The bean is passed through the arguments Bundle rather than a field, so the fragment can
     * restore it after being recreated.
     */
    public static void show(FragmentManager manager, LotteryPrizeConfigBean config) {
        LotteryPrizeDialog dialog = new LotteryPrizeDialog();
        Bundle arg = new Bundle();
        arg.putParcelable(ARG_PRIZE_CONFIG_BEAN, config);
        dialog.setArguments(arg);
        dialog.show(manager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_lottery_prize;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
       // Every tap, whether on the root or on the receive button, closes the dialog and reports
       // the click to analytics.
       dismiss();
       SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            dismiss();
            return;
        }
        prizeConfig = getArguments().getParcelable(ARG_PRIZE_CONFIG_BEAN);
        if (prizeConfig == null) {
            dismiss();
            return;
        }
        rootLayout = view.findViewById(R.id.rl_root);
        prizeImageView = view.findViewById(R.id.iv_prize_pic);
        prizeContentView = view.findViewById(R.id.tv_prize_content);
        //背景
        int bgResId = R.drawable.to_lt_img_popup_1;
        // targetType 2 is checked first, so it takes precedence over type 2. For example, a bean
        // with targetType 2 and type 2 gets the popup_2 background but still the miss picture and
        // text below. Every other case keeps popup_1.
        if (prizeConfig.getTargetType() == 2) {
           bgResId = R.drawable.to_lt_img_pupup_2;
        } else if (prizeConfig.getType() == 2) {
            bgResId = R.drawable.to_lt_img_popup_3;
        }
        rootLayout.setBackgroundResource(bgResId);
        rootLayout.setOnClickListener(this);
        // 图片和文案
        if (prizeConfig.getType() == 2) {
            prizeImageView.setImageResource(R.drawable.to_lt_img_popup_miss);
            prizeContentView.setText(R.string.to_wd_lottery_miss);
        } else {
            new ImageLoader().display(prizeImageView, prizeConfig.getPicUrl());
            prizeContentView.setText(getString(R.string.to_wd_lottery_prize_content, prizeConfig.getName(),String.valueOf(prizeConfig.getValue())));
        }

        view.findViewById(R.id.btn_receive).setOnClickListener(this);

    }

    @Override
    protected int getDialogHeight() {
        // Uses the full screen height and match-parent width, so the dialog covers the screen.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
