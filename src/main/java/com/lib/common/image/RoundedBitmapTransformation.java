/*
 * Glide transformation that rounds an image's corners using the glide-transformations base class,
 * after fitting the image to the requested output size.
 */
package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片圆角，使用glide-transformations 库
 */
public class RoundedBitmapTransformation extends RoundedCornersTransformation {

    public RoundedBitmapTransformation(int radius, int margin) {
        super(radius, margin);
    }

    /**
     * cornerType picks which corners are rounded; the two-argument form leaves the base class
     * default.
     */
    public RoundedBitmapTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }

    //先按输出宽高处理图片，再交给父类做圆角
    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap input, int outWidth, int outHeight) {
        // Cropping first means the radius applies to the final visible edges rather than to
        // corners that would later be cut away.
        return super.transform(context, pool, TransformationUtils.centerCrop(pool, input, outWidth, outHeight), outWidth, outHeight);
    }
}
