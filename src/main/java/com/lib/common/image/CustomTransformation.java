package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.char__2;
import com.bumptech.glide.load.resource.bitmap.transient_;

import jp.wasabeef.glide.transformations.static__2;

/**
 * 自定义glide图片变换
 */
public class CustomTransformation extends static__2 {

    private int size;

    private float ratio = 0;

    public CustomTransformation(int size) {
        this.size = size;
    }

    public CustomTransformation(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public String static__7() {
        return "CustomTransformation(size=" + size + ")";
    }

    @Override
    protected Bitmap static__6(@NonNull Context context, @NonNull char__2 pool, @NonNull Bitmap input, int outWidth, int outHeight) {
        Bitmap bitmap = transient_.static__6(pool, input, outWidth, outHeight);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap circleBitmap = pool.static__8(width, height, Bitmap.Config.ARGB_8888);
        circleBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(circleBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);

        drawShape(canvas, paint, width, height);

        return circleBitmap;
    }

    /**
     * 按规则绘制切角的八边形图片
     */
    private void drawShape(Canvas canvas, Paint paint, int width, int height) {
        int min = 0;
        if(ratio == 0f){
            min = Math.min(size, Math.min(width, height) / 2);

        }else {
            if(ratio > 0.5f){
                ratio = 0.5f;
            }
            min = (int) (Math.min(width, height) * ratio);

        }

        Path path = new Path();
        path.moveTo(0, min);
        path.lineTo(min, 0);

        path.lineTo(width - min, 0);
        path.lineTo(width, min);

        path.lineTo(width, height - min);
        path.lineTo(width - min, height);

        path.lineTo(min, height);
        path.lineTo(0, height - min);

        path.close();

        canvas.drawPath(path, paint);
    }

}
