/*
 * Draws a fixed header over the list on each overlay pass: an icon decoded from resources at an
 * 8dp, 12dp offset and a centred caption whose baseline sits at 30dp. Both use the canvas's own
 * coordinates, so the header does not scroll with the items.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.ScreenUtils;

public class DailyTipDecoration extends RecyclerView.ItemDecoration {
    private Paint iconPaint;
    private Paint textPaint;

    {
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is 14dp converted to pixels and centred on the x passed to drawText, so the
        // middle of the caption sits at 70dp.
        textPaint.setTextSize(ScreenUtils.dp2px(14f));
        textPaint.setColor(0xff2d2b3b);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_result_recommend, null);
        c.drawBitmap(bitmap, ScreenUtils.dp2px(8f), ScreenUtils.dp2px(12f), iconPaint);
        c.drawText("每日看点", ScreenUtils.dp2px(70f), ScreenUtils.dp2px(30f), textPaint);
    }
}
