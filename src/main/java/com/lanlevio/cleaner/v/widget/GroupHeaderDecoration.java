/*
 * Adds an 8dp top gap above rows whose adapter view type equals static__2.throws__3, asking
 * AppRubbishAdapter for the type of each row as it is laid out. The constructor keeps the category
 * list and prepares three paints and two dp sizes. onDraw only defers to the base class, so this
 * decoration paints nothing itself.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.donkingliang.groupedadapter.volatile_.static__2;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {
    private Paint whitePaint;
    private Paint semiTransparentPaint;
    private Paint greyPaint;
    private List<CleanCategory> items;
    private int topOffset;
    private int headerHeight;
    /**
     * The list is stored by reference, not copied, so any later change the caller makes to it is
     * seen through this field.
     */
    public GroupHeaderDecoration(List<CleanCategory> items) {
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        semiTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topOffset = ScreenUtils.dp2px(12f);
        headerHeight = ScreenUtils.dp2px(24f);
        this.items = items;
        whitePaint.setColor(Color.WHITE);
        semiTransparentPaint.setColor(0xe6ffffff);
        greyPaint.setColor(0xffb9c6d4);
    }

    private boolean isBannerType(RecyclerView parent, int position) {
        // Each helper casts the parent's adapter to AppRubbishAdapter. This decoration must
        // therefore only be attached to a list that uses that adapter, or the cast throws
        // ClassCastException.
        AppRubbishAdapter adapter = (AppRubbishAdapter) parent.getAdapter();
        int type = adapter.getItemViewType(position);
        return type == static__2.import__3;
    }


    private boolean isTopItemType(RecyclerView parent, int position) {
        AppRubbishAdapter adapter = (AppRubbishAdapter) parent.getAdapter();
        int type = adapter.getItemViewType(position);
        return type == static__2.throws__3;
    }

    private boolean isSectionStart(RecyclerView parent, int position) {
        AppRubbishAdapter adapter = (AppRubbishAdapter) parent.getAdapter();
        // True where the adapter reports the position as a group position.
        return adapter.isGroupPosition(position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The top offset is only ever set, not cleared. RecyclerView resets outRect to zero before
        // each call, so rows of any other type get no gap.
        if (isTopItemType(parent, position)) {
            outRect.top = ScreenUtils.dp2px(8f);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
