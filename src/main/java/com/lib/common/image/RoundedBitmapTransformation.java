package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.char__2;
import com.bumptech.glide.load.resource.bitmap.transient_;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片圆角，使用glide-transformations 库
 */
public class RoundedBitmapTransformation extends RoundedCornersTransformation {

    public RoundedBitmapTransformation(int radius, int margin) {
        super(radius, margin);
    }

    public RoundedBitmapTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }

    //先按输出宽高处理图片，再交给父类做圆角
    @Override
    protected Bitmap static__6(@NonNull Context context, @NonNull char__2 pool, @NonNull Bitmap input, int outWidth, int outHeight) {
        return super.static__6(context, pool, transient_.static__6(pool, input, outWidth, outHeight), outWidth, outHeight);
    }
}
