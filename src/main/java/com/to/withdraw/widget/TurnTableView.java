/*
 * A six-sector prize wheel: the inflated content view is rotated by an ObjectAnimator so that a
 * chosen sector lands at the rest position, and frames and completion are reported through a
 * RotateListener. After layout, the six sector views are fanned 60° apart around the wheel center,
 * and setPrizeConfig fills them from exactly six prize entries. rotateTo keeps the accumulated
 * rotation and last index between calls, so each spin continues from where the previous one ended.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends FrameLayout {

    View contentView;

    ImageView turntableBg;

    ImageView turntableImage;

    ViewGroup sector1, sector2, sector3, sector4, sector5, sector6;

    private List<ViewGroup> sectors = new ArrayList<>();

    /**
     * minTimes is the number of full turns added to every spin and varTime the milliseconds per
     * 60° step; XML attributes default to 3 and 120, while a view built without attributes keeps 5
     * and 0.
     */
    private int minTimes = 5, varTime;

    private RotateListener rotateListener;

    /**
     * Holds the previous spin's target index so the next spin is computed relative to it.
     */
    private int lastIndex;

    private float sectorAngle = 60, currentRotation = 0;

    private ObjectAnimator rotateAnimator;

    int extraRotation = 0;

    public TurnTableView(Context context) {
        this(context, null);
    }

    public void setMinTimes(int minTimes) {
        this.minTimes = minTimes;
    }

    public void setPrizeConfig(List<LotteryPrizeConfigBean> prizeConfigList) {
        // Anything other than exactly six entries leaves the sectors untouched; entry i fills
        // sector i.
        if (prizeConfigList == null || prizeConfigList.size() != 6) {
            return;
        }
        for (int i = 0; i < prizeConfigList.size(); i++) {
            LotteryPrizeConfigBean bean = prizeConfigList.get(i);
            ViewGroup sector = sectors.get(i);
            ImageView icon = sector.findViewById(R.id.iv_sector);
            TextView name = sector.findViewById(R.id.tv_name);
            TextView value = sector.findViewById(R.id.tv_amount);
            new ImageLoader().display(icon, bean.getPicUrl());

            // Type 2 entries show only their name; others show the name and the value prefixed
            // with x.
            if (bean.getType() == 2) {
                name.setText(bean.getName());
                icon.setVisibility(View.INVISIBLE);
                value.setVisibility(View.INVISIBLE);
            } else {
                name.setText(bean.getName());
                value.setText("x" + bean.getValue());
            }
        }
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setVarTime(int varTime) {
        this.varTime = varTime;
    }

    public void cancelRotation() {
        if (rotateAnimator != null) {
            // Listeners are removed before cancel, because cancelling an animator also fires
            // onAnimationEnd, which would otherwise report onRotateEnd for a spin that never
            // finished.
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
            contentView.clearAnimation();
        }
    }

    public TurnTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(final Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.to_layout_turntable, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TurnTableView);
            varTime = typedArray.getInteger(R.styleable.TurnTableView_vartime, 120);
            minTimes = typedArray.getInteger(R.styleable.TurnTableView_minTimes, 3);
            typedArray.recycle();
        }

        contentView = rootView.findViewById(R.id.cl_turntable);
        turntableBg = rootView.findViewById(R.id.turntable_bg);

        turntableImage = findViewById(R.id.iv_turntable);

        sector1 = findViewById(R.id.ll_sector_1);
        sector2 = findViewById(R.id.ll_sector_2);
        sector3 = findViewById(R.id.ll_sector_3);
        sector4 = findViewById(R.id.ll_sector_4);
        sector5 = findViewById(R.id.ll_sector_5);
        sector6 = findViewById(R.id.ll_sector_6);

        sectors.add(sector1);
        sectors.add(sector2);
        sectors.add(sector3);
        sectors.add(sector4);
        sectors.add(sector5);
        sectors.add(sector6);

        // Posted so widths and the wheel image's height are known; each sector pivots at its
        // horizontal center, half the image height down, and is turned 60° further back than the
        // one before.
        turntableImage.post(new Runnable() {
            @Override
            public void run() {
                sector1.setPivotX(sector1.getWidth() / 2.0f);
                sector1.setPivotY(turntableImage.getHeight() / 2.0f);
                sector1.setRotation(0);
                sector2.setPivotX(sector2.getWidth() / 2.0f);
                sector2.setPivotY(turntableImage.getHeight() / 2.0f);
                sector2.setRotation(-60);
                sector3.setPivotX(sector3.getWidth() / 2.0f);
                sector3.setPivotY(turntableImage.getHeight() / 2.0f);
                sector3.setRotation(-120);
                sector4.setPivotX(sector4.getWidth() / 2.0f);
                sector4.setPivotY(turntableImage.getHeight() / 2.0f);
                sector4.setRotation(-180);
                sector5.setPivotX(sector5.getWidth() / 2.0f);
                sector5.setPivotY(turntableImage.getHeight() / 2.0f);
                sector5.setRotation(-240);
                sector6.setPivotX(sector6.getWidth() / 2.0f);
                sector6.setPivotY(turntableImage.getHeight() / 2.0f);
                sector6.setRotation(-300);
            }
        });

    }

    public TurnTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void rotateTo(final int index) {
        // The target adds minTimes full turns to the previous target plus the angle between the
        // old and new index, keeping it at index × 60° modulo 360. With minTimes 3 from rest,
        // rotateTo(2) gives 1080 + 120 = 1200.
        float rotation = (float) (minTimes * 360 + index * sectorAngle + currentRotation);
        int toLastPosition = (int) (rotation - (lastIndex == 0 ? 0 : lastIndex * sectorAngle));
        // This counts 60° steps rather than full turns: a following rotateTo(4) targets 1080 + 240
        // + 1200 − 120 = 2400, giving 20 steps, which with varTime 120 makes 2400 ms.
        int circles = (int) ((toLastPosition - currentRotation) / sectorAngle);
        rotateAnimator = ObjectAnimator.ofFloat(contentView, "rotation", currentRotation, toLastPosition);
        // State is advanced before the animation starts, so the next call computes from this
        // target.
        currentRotation = toLastPosition;
        lastIndex = index;
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.setDuration((circles * varTime));

        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (rotateListener != null) {
                    rotateListener.onRotateUpdate(animator);
                }
            }
        });

        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rotateListener != null) {
                    // The tip passed on a finished spin is always empty.
                    rotateListener.onRotateEnd(index, "");
                }
            }
        });

        rotateAnimator.start();

    }

    public boolean isRotating() {
        // True only while the most recent animator is running; false before the first spin.
        return rotateAnimator != null && rotateAnimator.isRunning();
    }
}
