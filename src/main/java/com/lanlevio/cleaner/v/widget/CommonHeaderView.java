/*
 * Header bar with a title and optional left and right icons, built by inflating a layout into this
 * ConstraintLayout and binding its three child views with ButterKnife. The constructor reads the
 * title, title color, icon resources and title gravity from XML attributes and applies them
 * through the same setters that callers and subclasses use. Icon taps go to a single
 * OnIconClickListener, which is read at tap time, so it can be set before or after the icons.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonHeaderView extends ConstraintLayout {

    @BindView(R.id.title_ftv)
    TextView mTitleFtv;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before binding, because the binding looks up the title and icon
        // views by id inside this view and fails if any is absent.
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        ButterKnife.bind(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        String title = ta.getString(R.styleable.CommonHeaderView_title);
        int titleColor = ta.getColor(R.styleable.CommonHeaderView_titleColor, Color.WHITE);

        // -1 marks an icon attribute that was not set; the icon setters ignore it, so the icon
        // keeps the visibility the layout gives it.
        int leftIcon = ta.getResourceId(R.styleable.CommonHeaderView_leftIcon, -1);
        int rightIcon = ta.getResourceId(R.styleable.CommonHeaderView_rightIcon, -1);

        int titleGravity = ta.getInt(R.styleable.CommonHeaderView_titleGravity, 0);//0默认,1水平居右
        ta.recycle();

        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setTitle(title);
        setTitleColor(titleColor);
        setTitleGravity(titleGravity);
    }

    public ImageView getRightIcon() {
        return mIvRight;
    }

    /**
     * Only a positive resource id shows the icon and attaches the click handler; zero or the -1
     * default changes nothing, and nothing here hides an icon again.
     */
    protected void setLeftIcon(int leftIcon) {
        if (leftIcon > 0) {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvLeft.setImageResource(leftIcon);
            // With no listener set, a tap is only reported to the analytics helper.
            mIvLeft.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLeftIconClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    protected void setRightIcon(int rightIcon) {
        if (rightIcon > 0) {
            mIvRight.setVisibility(View.VISIBLE);
            mIvRight.setImageResource(rightIcon);
            mIvRight.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRightIconClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void setTitle(String headerTitle) {
        mTitleFtv.setText(headerTitle);
    }

    public void setTitleColor(int color) {
        mTitleFtv.setTextColor(color);
    }

    /**
     * Only value 1 changes the layout: the current constraints are cloned so the others are kept,
     * then the title's right edge is tied to the right icon's left edge.
     */
    public void setTitleGravity(int gravity) {
        if (gravity == 1) {
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            set.connect(R.id.title_ftv, ConstraintSet.RIGHT, R.id.iv_right, ConstraintSet.LEFT);
            set.applyTo(this);
        }
    }

    private OnIconClickListener clickListener;

    /**
     * A concrete class with empty methods, so a caller overrides only the icon it cares about.
     */
    public static class OnIconClickListener {
        public void onLeftIconClick(View v) {

        }

        public void onRightIconClick(View v) {

        }
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.clickListener = listener;
    }
}
