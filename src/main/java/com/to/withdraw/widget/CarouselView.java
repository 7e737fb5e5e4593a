/*
 * A ViewFlipper that shows one page per item of a TextItemProvider and switches between them with
 * in and out animations chosen by a direction attribute. setAdapter rebuilds all children from the
 * provider, each filling the flipper. The constructor keeps in and out animations already set by
 * the superclass from XML; only if either is missing does it read mv_direction and load a matching
 * pair.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.to.tosdk.R;

import app.ui.carousel.TextItemProvider;

public class CarouselView extends ViewFlipper {

    private final String tag = CarouselView.class.getSimpleName();
    private final Direction[] directions = Direction.values();

    private Direction direction;

    private TextItemProvider adapter;

    public CarouselView(Context context) {
        this(context, null);
    }

    /**
     * Discards existing children and asks the adapter for getCount views in order, so page i is
     * the view created for index i; a count of zero leaves the flipper empty.
     */
    private void populateViews() {
        removeAllViews();

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        int layoutCount = adapter.getCount();

        for (int i = 0; i < layoutCount; i++) {
            View view = adapter.createView(i, getContext(), this);
            addView(view, layoutParams);
        }
    }

    /**
     * Null is rejected before any state changes, so the previous adapter and pages stay in place.
     */
    public void setAdapter(TextItemProvider adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("CarouselView's adapter must not be null!");
        }

        this.adapter = adapter;
        populateViews();
    }

    public enum Direction {LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP}

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);

        Animation inAnimation = getInAnimation();
        Animation outAnimation = getOutAnimation();

        if (inAnimation == null || outAnimation == null) {
            // The attribute is an index into Direction's declaration order, defaulting to 0
            // (LEFT_TO_RIGHT); for example 3 selects BOTTOM_TO_TOP.
            int direction = a.getInt(R.styleable.CarouselView_mv_direction, 0);
            this.direction = directions[direction];

            // Each direction pairs an entry from its start side with an exit toward the opposite
            // side, such as the new page entering from the top while the old page leaves at the
            // bottom.
            switch (this.direction) {
                case LEFT_TO_RIGHT:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_out);
                    break;
                case TOP_TO_BOTTOM:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_out);
                    break;
                case RIGHT_TO_LEFT:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_out);
                    break;
                case BOTTOM_TO_TOP:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_out);
                    break;
            }
        }

        a.recycle();

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

}
