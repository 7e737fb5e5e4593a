/*
 * Spaces and separates list items. getItemOffsets adds `spacing` pixels before each item that is
 * not in the first column or first row of a grid, or before each item but the first in a linear
 * list. onDraw, for grids only, strokes short 1px translucent lines centred on item edges. Both
 * read the span count from the layout manager on every call.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.utils.ScreenUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int lineColor = 0x80b9c6d4;
    private Paint linePaint;
    /**
     * The separator lengths are converted from dp once per instance, and each line is centred
     * within its item, so an item shorter than 40dp gets a vertical line that reaches past its top
     * and bottom.
     */
    private int verticalLineLength = ScreenUtils.dp2px(40f);
    private int horizontalLineLength = ScreenUtils.dp2px(100f);

    {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1f);
    }

    public GridDividerDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int cols = gridLayoutManager.getSpanCount();
            // Example with 3 columns: positions 1, 2, 4 and 5 get a left gap, while positions 0
            // and 3 start a row and get none.
            if (position % cols > 0) {
                outRect.left = spacing;
            }
            // Only the first row, the positions below cols, gets no top gap.
            if(position >= cols){
                outRect.top = spacing;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if(position > 0){
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Walks adapter positions from 0 and stops at the first one that has no attached view.
        int childCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getLayoutManager().findViewByPosition(i);
            if (child == null) {
                break;
            }
            int top = child.getTop();
            int bottom = child.getBottom();
            int left = child.getLeft();
            int right = child.getRight();
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                int cols = gridLayoutManager.getSpanCount();
                // Example with 3 columns: i = 2, 5 and 8 end a row. The vertical line is drawn on
                // that item's left edge and centred vertically.
                if ((i + 1) % cols == 0) {
                    int middleY = top + (bottom - top - verticalLineLength) / 2;
                    c.drawLine(left, middleY, left, middleY + verticalLineLength, linePaint);
                }
                // Every item after the first row gets a horizontal line on its top edge, centred
                // across its width. With 3 columns this starts at i = 3.
                if (i + 1 > cols) {
                    int middleX = left + (right - left - horizontalLineLength) / 2;
                    c.drawLine(middleX, top, middleX + horizontalLineLength, top, linePaint);
                }
            }
        }
    }
}
