/*
 * Glide bitmap transformation that center-crops the image to the requested size and then paints it
 * into an octagon whose four corners are cut off at 45 degrees. The cut length comes either from a
 * fixed pixel size or from a ratio of the shorter side. key feeds both values into the disk-cache
 * key, equals and hashCode, so differently configured instances are cached apart.
 */
package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 自定义glide图片变换
 */
public class CustomTransformation extends BitmapTransformation {

    private int size;

    private float ratio = 0;

    /**
     * Leaves ratio at 0, which selects the fixed-size mode in drawShape.
     */
    public CustomTransformation(int size) {
        this.size = size;
    }

    public CustomTransformation(float ratio) {
        this.ratio = ratio;
    }

    public String key() {
        return "CustomTransformation(size=" + size + ", ratio=" + ratio + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomTransformation && key().equals(((CustomTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap input, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, input, outWidth, outHeight);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A pool bitmap with alpha enabled keeps the cut corners transparent, since only the path
        // area is painted with the cropped image through the shader.
        Bitmap circleBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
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
        // Ratio 0 means pixel mode: size 30 on a 200x100 image gives min(30, 50) = 30. Otherwise
        // the ratio is capped at 0.5 and applied to the short side, so 0.2 gives 20.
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
