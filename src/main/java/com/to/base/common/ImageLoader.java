/*
 * Loads bitmaps from http URLs or local file paths and caches them at two levels: a static
 * in-memory LRU keyed by the raw URL and a static DiskLruCache keyed by CacheKeyUtils.hashKey.
 * Each display or load method first tries getBitmapFromCache synchronously. On a miss it starts a
 * thread that fetches through getBitmap, adds the result to the memory cache and posts it to
 * mainHandler. mainHandler then sets it on the weakly held view and notifies the callback. Only
 * preload writes to the disk cache. currentUrl, imageViewRef and callback are per instance, so a
 * later call on the same loader replaces the target view and callback of any load still pending.
 */
package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import app.manager.AppManager;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {
        private static final String TAG = "ImageLoader";

        /**
         * Because sizeOf returns the bitmap's byte count, the 10 * 1024 * 1024 limit is 10,485,760
         * bytes rather than an entry count. A 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, so
         * only two such bitmaps fit before older ones are evicted.
         */
        private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(10 * 1024* 1024) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                        return bitmap.getByteCount();
                }
        };

        private static DiskLruCache diskCache;
        static {
                try {

                        // Opened once, when the class loads, with app version 1, one value per
                        // entry and a 50 MiB limit. AppManager.getApplication() must already
                        // return a context at that point. If the open throws, diskCache stays null
                        // and every disk read and write is skipped.
                        diskCache = DiskLruCache.open(
                                getDiskCacheDir(AppManager.getApplication(), "ImageLoader"),
                                1,
                                1,
                                50 * 1024 * 1024
                        );
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        /**
         * Starts as an empty reference, so the handler sets no view until a display method stores
         * one.
         */
        private WeakReference<ImageView> imageViewRef = new WeakReference<>(null);
        /**
         * Shared by all instances, so preload skips a URL that any loader is already fetching. The
         * entry is removed when the preload thread ends, whether or not it produced a bitmap.
         */
        private static List<String> loadingUrls = new ArrayList<>();
        private String currentUrl;
        private LoadCallback callback;
        public interface LoadCallback {
                void onBitmapLoaded(Bitmap bitmap);
                void onLoadFailed();
        }

        /**
         * Reads stream index 0 because the cache was opened with one value per entry. A decoded
         * bitmap is also put into the memory cache, so the next lookup for the URL is served from
         * memory. Returns null when the disk cache never opened, the entry is absent, or reading
         * throws.
         */
        private static Bitmap decodeFromDiskCache(String url) {
                Bitmap bitmap = null;
                if (diskCache != null) {
                        InputStream stream = null;
                        try {
                                String key = CacheKeyUtils.hashKey(url);
                                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                                if (null != snapshot) {
                                        Logger.d(TAG, "getBitmapFromDiskCache", "snapshot != null");
                                        stream = snapshot.getInputStream(0);
                                        bitmap = BitmapFactory.decodeStream(stream);
                                }
                                Logger.d(TAG, "getBitmapFromDiskCache", "bitmap",bitmap);
                        } catch (IOException e) {
                                Logger.e(TAG, "getBitmapFromDiskCache", e);
                                e.printStackTrace();
                        } finally {
                                if (null != stream) {
                                        try {
                                                stream.close();
                                        } catch (IOException e) {
                                                e.printStackTrace();
                                        }
                                }
                        }
                }
                if (null != bitmap) {
                        addBitmapToMemoryCache(url, bitmap);
                }
                return bitmap;
        }


        /**
         * Checks memory first under the raw URL and falls back to the disk cache under the hashed
         * key. An empty or null URL returns null without touching either cache.
         */
        public static Bitmap getBitmapFromCache(String url) {
                Logger.d(TAG, "getBitmapFromCache",url);

                if (TextUtils.isEmpty(url)) {
                        return null;
                }

                Bitmap bitmap = memoryCache.get(url);

                if (null == bitmap) {
                        bitmap = decodeFromDiskCache(url);
                        if (null != bitmap) {
                                Logger.d(TAG, "getBitmapFromCache", "diskLruCache");
                                memoryCache.put(url, bitmap);
                        }
                } else {
                        Logger.d(TAG, "getBitmapFromCache", "lruCache");
                }

                if (null != bitmap) {
                        Logger.d(TAG, "getBitmapFromCache", "bitmap size", bitmap.getByteCount());
                }

                return bitmap;
        }

        /**
         * Leaves an existing entry in place, so the first bitmap stored for a URL wins until it is
         * evicted. Null URLs and null bitmaps are ignored, which lets callers pass failed loads
         * straight through.
         */
        public static synchronized void addBitmapToMemoryCache(String url, Bitmap bitmap) {
                if (TextUtils.isEmpty(url) || null == bitmap) {
                        return;
                }
                Logger.d(TAG, "addBitmapToCache", url);
                if (null == memoryCache.get(url)) {
                        memoryCache.put(url, bitmap);
                }
        }

        /**
         * Prefers the external cache directory when storage is mounted or not removable and that
         * directory exists; otherwise it uses the internal cache directory. Either way the result
         * is a subdirectory named uniqueName, here "ImageLoader".
         */
        private static File getDiskCacheDir(Context context, String uniqueName) {
                String cachePath;
                if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                        && context.getExternalCacheDir() != null) {
                        cachePath = context.getExternalCacheDir().getPath();
                } else {
                        cachePath = context.getCacheDir().getPath();
                }
                return new File(cachePath + File.separator + uniqueName);
        }



        /**
         * A cache hit is shown as stored, without rounding. A miss is rounded with a 5 dp radius
         * and cached in its rounded form under the URL, so later display calls for that URL also
         * get the rounded bitmap. On failure no message is posted, so the view keeps its current
         * content.
         */
        public void displayRoundedImage(ImageView imageView, final String url){
                currentUrl = url;
                final Bitmap bitmap = getBitmapFromCache(url);
                if(bitmap != null){
                        imageView.setImageBitmap(bitmap);
                }else{
                        imageViewRef = new WeakReference<>(imageView);
                        new Thread(){
                                @Override
                                public void run() {
                                        super.run();

                                        Bitmap bitmap = getBitmap(url);

                                        // toRoundedCorners passes null through, so a failed fetch
                                        // reaches the null check below and posts nothing.
                                        bitmap = toRoundedCorners(bitmap, ScreenUtils.dpToPx(5.0F));

                                        if (bitmap != null) {
                                                Message msg = Message.obtain();
                                                msg.obj = bitmap;
                                                addBitmapToMemoryCache(url, bitmap);
                                                mainHandler.sendMessage(msg);
                                        }

                                }
                        }.start();
                }
        }

       /**
        * Writes only when no entry exists for the hashed key; an existing entry is opened and left
        * unchanged. The format comes from the text after the URL's last dot: "a/b.PNG" compares
        * equal to ".png" ignoring case and is stored as PNG, while "a/b.jpg" becomes JPEG. A URL
        * with no dot makes substring(-1) throw, which the catch logs, so nothing is written.
        */
       private static synchronized void addToDiskCache(String url, Bitmap bitmap) {
                if (TextUtils.isEmpty(url) || null == bitmap) {
                        return;
                }
                if (diskCache != null) {
                        Logger.d(TAG, "addToDiskCache", url);
                        String key = CacheKeyUtils.hashKey(url);
                        OutputStream os = null;

                        try {
                                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                                if (snapshot == null) {

                                        DiskLruCache.Editor editor = diskCache.edit(key);
                                        if (editor != null) {
                                                os = editor.newOutputStream(0);

                                                bitmap.compress(
                                                        ".png".equalsIgnoreCase(url.substring(url.lastIndexOf("."))) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                                                        100,
                                                        os
                                                );

                                                editor.commit();
                                                os.close();

                                        }

                                } else {

                                        InputStream is = snapshot.getInputStream(0);
                                        is.close();
                                }
                        } catch (Exception e) {
                                Log.e(TAG, "addToDiskCache - " + e);
                        } finally {
                                try {
                                        if (os != null)
                                                os.close();
                                } catch (IOException e) {
                                }
                        }
                        Logger.d(TAG, "addToDiskCache done");
                }
        }


        /**
         * The no-argument Handler binds to the Looper of the thread that constructs this loader.
         * The loader must therefore be created on the main thread for setImageBitmap to run on the
         * UI thread. A null obj is treated as failure; only displayWithCallback and
         * loadWithCallback post a null bitmap.
         */
        private Handler mainHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if (null == msg.obj) {
                                if (null != callback) {
                                        callback.onLoadFailed();
                                }
                                return;
                        }
                        Bitmap bitmap = (Bitmap) msg.obj;


                        // The view is held weakly, so if it has been collected only the callback
                        // runs. The reference keeps whatever view the last display call stored,
                        // including for loads started by loadWithCallback or
                        // displayRoundedWithCallback.
                        if (imageViewRef.get() != null) {
                                imageViewRef.get().setImageBitmap(bitmap);
                        }

                        if (null != callback) {
                                callback.onBitmapLoaded(bitmap);
                        }
                }
        };


        /**
         * Loads at full size. A failed fetch posts nothing, so the view is left as it was and no
         * callback fires.
         */
        public void display(ImageView imageView, final String url){
                currentUrl = url;
                Bitmap memory = getBitmapFromCache(url);
                if(memory != null){
                        imageView.setImageBitmap(memory);
                }else{
                        imageViewRef = new WeakReference<>(imageView);
                        new Thread(){
                                @Override
                                public void run() {
                                        super.run();

                                        Bitmap bitmap = getBitmap(url);
                                        if (bitmap != null) {
                                                Message msg = Message.obtain();
                                                msg.obj = bitmap;
                                                addBitmapToMemoryCache(url, bitmap);
                                                mainHandler.sendMessage(msg);
                                        }
                                }
                        }.start();
                }
        }

        /**
         * Only the memory cache is checked here. The worker thread tries the disk cache next and
         * only then fetches. A fetched bitmap is decoded with the requested size, which
         * downsamples http images only, and is stored in both memory and disk caches.
         */
        public void preload(final String url,final int width,final int height){
                if(TextUtils.isEmpty(url)){
                        return;
                }

                if(memoryCache.get(url) != null){
                        // in memory already
                        return;
                }

                if (loadingUrls.contains(url)) {
                        return;
                }
                loadingUrls.add(url);

                Logger.d(TAG, "preloadBitmapToCache", url);
                new Thread(new Runnable() {

                        @Override
                        public void run() {
                                Bitmap bitmap = decodeFromDiskCache(url);
                                if (null == bitmap) {
                                        bitmap = getBitmapSized(url,width,height);
                                        if (null != bitmap) {
                                                addBitmapToMemoryCache(url, bitmap);
                                                addToDiskCache(url,bitmap);
                                        }
                                }
                                loadingUrls.remove(url);
                        }
                }).start();
        }

        /**
         * On a hit the callback runs synchronously on the calling thread. On a miss the result is
         * always posted, even when null, so the callback receives either onBitmapLoaded or
         * onLoadFailed.
         */
        public void displayWithCallback(ImageView imageView, final String url,LoadCallback callback){
                currentUrl = url;
                this.callback = callback;
                Bitmap bitmap = getBitmapFromCache(url);
                if(bitmap != null){
                        imageView.setImageBitmap(bitmap);
                        if (null != this.callback) {
                                this.callback.onBitmapLoaded(bitmap);
                        }
                }else{
                        imageViewRef = new WeakReference(imageView);
                        new Thread(){
                                @Override
                                public void run() {
                                        super.run();

                                        Bitmap bitmap = getBitmap(url);
                                        Message msg = Message.obtain();
                                        msg.obj = bitmap;
                                        addBitmapToMemoryCache(url,bitmap);
                                        mainHandler.sendMessage(msg);
                                }
                        }.start();
                }
        }

        /**
         * Same flow as displayWithCallback without an ImageView argument; imageViewRef is not
         * changed, so the handler still applies the result to whatever view an earlier call
         * stored.
         */
        public void loadWithCallback(final String url,LoadCallback callback){
                currentUrl = url;
                this.callback = callback;
                Bitmap bitmap = getBitmapFromCache(url);
                if(bitmap != null){
                        if (null != this.callback) {
                                this.callback.onBitmapLoaded(bitmap);
                        }
                }else{

                        new Thread(){
                                @Override
                                public void run() {
                                        super.run();

                                        Bitmap bitmap = getBitmap(url);
                                        Message msg = Message.obtain();
                                        msg.obj = bitmap;
                                        addBitmapToMemoryCache(url,bitmap);
                                        mainHandler.sendMessage(msg);
                                }
                        }.start();
                }
        }

        /**
         * The connect timeout is 5000 ms, and any status other than 200 returns null. With both
         * sizes positive, the whole body is buffered so it can be decoded twice: first for bounds
         * only, then with the sample size from calculateSampleSize. Catching Throwable also covers
         * OutOfMemoryError during decoding, which yields null.
         */
        private Bitmap downloadBitmap(String urlstring, int reqWidth, int reqHeight) {
                Bitmap bitmap = null;
                InputStream is = null;
                try {
                        URL url = new URL(urlstring);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setConnectTimeout(5000);
                        con.setRequestMethod("GET");
                        int retCode = con.getResponseCode();
                        Logger.d(TAG, reqWidth , reqHeight, "retCode = " + retCode , "url = " + urlstring);
                        if (con.getResponseCode() != HttpURLConnection.HTTP_OK){
                                return null;
                        }
                        is = con.getInputStream();
                        if (reqWidth > 0 && reqHeight > 0) {
                                byte[] bytes = readStream(is);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
                                options.inJustDecodeBounds = false;
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        } else {
                                bitmap = BitmapFactory.decodeStream(is);
                        }
                        con.disconnect();
                        Logger.d(TAG, "getNetworkBitmap", bitmap, urlstring);
                } catch (Throwable e) {
                        Logger.e(TAG, "getNetworkBitmap", e);
                        e.printStackTrace();
                        bitmap = null;
                }finally {
                        if (null != is) {
                                try {
                                        is.close();
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }
                        }
                }

                return bitmap;
        }

        /**
         * radiusPx is already in pixels. A cache hit is passed to the callback unrounded. A miss
         * is rounded and cached in rounded form, but a failed fetch posts nothing, so onLoadFailed
         * is not called on this path.
         */
        public void displayRoundedWithCallback(final String url, final float radiusPx, LoadCallback callback) {
                currentUrl = url;
                this.callback = callback;
                Bitmap bitmap = getBitmapFromCache(url);
                if(bitmap != null){
                        this.callback.onBitmapLoaded(bitmap);
                }else{

                        new Thread(){
                                @Override
                                public void run() {
                                        super.run();

                                        Bitmap bitmap = getBitmap(url);
                                        bitmap = toRoundedCorners(bitmap, radiusPx);
                                        if (bitmap != null) {
                                                Message msg = Message.obtain();
                                                msg.obj = bitmap;
                                                addBitmapToMemoryCache(url,bitmap);
                                                mainHandler.sendMessage(msg);
                                        }
                                }
                        }.start();
                }
        }

        /**
         * Passing 0 for both sizes skips the bounds pass in downloadBitmap and decodes at full
         * size.
         */
        public Bitmap getBitmap(String url){
                return getBitmapSized(url,0,0);
        }

        /**
         * The "http" prefix also matches "https". Any other string is treated as a file path and
         * decoded by FileUtils.decodeBitmapFile, which is not given width or height.
         */
        public Bitmap getBitmapSized(String url,int width,int height){
                if (TextUtils.isEmpty(url)) {
                        return null;
                }
                if (url.startsWith("http")) {
                        return downloadBitmap(url,width,height);
                }else{
                        return FileUtils.decodeBitmapFile(url);
                }
        }



        /**
         * Copies in 1 KB chunks until read returns -1, then closes the input stream itself;
         * downloadBitmap's finally block closes it again.
         */
        private byte[] readStream(InputStream is) throws IOException {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1){
                        baos.write(bytes, 0, len);
                }
                is.close();
                baos.close();
                return baos.toByteArray();
        }

        /**
         * The grouping lets a width larger than reqWidth trigger scaling even when the height test
         * fails. For a 4000x3000 image with 1000x1000 requested, heightRatio is 3 and widthRatio
         * is 4, so 4 is returned. An 800x600 image keeps 1. BitmapFactory rounds non-power-of-two
         * sample sizes down, so a result of 3 decodes at 2.
         */
        private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
                int width = options.outWidth;
                int height = options.outHeight;
                int ret = 1;

                if ((reqWidth > 0 && reqHeight > 0 && height > reqHeight) || width > reqWidth){
                        int heightRatio = height / reqHeight;
                        int widthRatio = width / reqWidth;
                        ret = heightRatio > widthRatio ? heightRatio : widthRatio;
                }

                Logger.d(TAG, "getBitmapSampleSize", ret);
                return ret;
        }

        /**
         * An opaque rounded rectangle is drawn first, then SRC_IN keeps the source bitmap only
         * where that rectangle has alpha, leaving the corners transparent. Only the paint's alpha
         * matters for the mask, not its grey colour. The output is always a new ARGB_8888 bitmap
         * of the same size; the input is not modified.
         */
        public static Bitmap toRoundedCorners(Bitmap bitmap, float radius) {
                if(bitmap == null){
                        return null;
                }

                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                final RectF rectF = new RectF(rect);

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);

                paint.setColor(0xff424242);

                canvas.drawRoundRect(rectF, radius,radius, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);

                return output;
        }
}
