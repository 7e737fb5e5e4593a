// Stand-in for keeplive (com.fanjun.keeplive), not served: a live wallpaper that draws one drawable.
package com.fanjun.keeplive.service;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class LiveWallPaper extends WallpaperService {

    public static int wallpaperRes;

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                super.onSurfaceChanged(holder, format, width, height);
                if (wallpaperRes == 0) {
                    return;
                }
                Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    return;
                }
                Drawable drawable = getResources().getDrawable(wallpaperRes, null);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        };
    }
}
