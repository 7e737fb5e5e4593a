/*
 * Caches display metrics in static fields: initDisplayInfo must run with a Context before the
 * other getters are useful, because density, sizes, touch slop, navigation bar size and status bar
 * height keep their defaults until then. The real size, which includes system bars, is read
 * through reflection on Display. It is compared with the usable size to derive the navigation
 * bar's size and the side it sits on. Status bar height comes from a reflected internal dimension
 * resource and is bounded using MachineUtils device checks. The dp and px converters use the
 * cached density.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {
    private static Point displaySize = new Point();
    public static float density = 1F;
    public static float scaledDensity;
    public static int densityDpi;
    /**
     * A value of -1 marks the height as not loaded; initDisplayInfo loads it only while it is
     * negative, so later calls keep the first value found.
     */
    public static int statusBarHeight = -1;
    public static int screenWidth;
    public static int screenHeight;
    public static int navBarLayout;
    public static int screenRotation;
    /**
     * A fallback in pixels, used until initDisplayInfo reads the scaled slop from
     * ViewConfiguration.
     */
    public static int touchSlop = 15;
    // 手机最大的状态栏高度
    private static final int MAX_STATUS_BAR_DP = 25;

    public static final int NAV_BAR_SIDE = 1;
    public static final int NAV_BAR_BOTTOM = 2;

    private static int navBarWidth; // 导航栏的宽度
    private static int navBarHeight; // 导航栏的高度

    private static int realWidth; // 包含导航栏高度的宽
    private static int realHeight; // 包含导航栏高度的高

    @SuppressLint("NewApi")
    public static void initDisplayInfo(Context context) {
        // With no Context, every cached field keeps its default.
        if (context == null || context.getResources() == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        densityDpi = dm.densityDpi;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (MachineUtils.supportsDisplayGetSize) {
            display.getSize(displaySize);
            screenWidth = displaySize.x;
            screenHeight = displaySize.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // If getRealSize cannot be called, the real size is set equal to the usable size, so both
        // navigation bar sizes become 0 and the layout reports bottom.
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealSize", Point.class);
            Point outSize = new Point();
            method.invoke(display, outSize);
            realWidth = outSize.x;
            realHeight = outSize.y;
        } catch (Throwable e) {
            realWidth = screenWidth;
            realHeight = screenHeight;
        }
        try {
            ViewConfiguration conf = ViewConfiguration.get(context);
            if (conf != null) {
                touchSlop = conf.getScaledTouchSlop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Must run after both the real and the usable sizes are set, because it subtracts one from
        // the other.
        calcNavBarSize(context);
        if (statusBarHeight < 0) {
            loadStatusBarHeight(context);
        }
    }

    public static void calcNavBarSize(Context context) {
        // For example, a real size of 1080x2340 and a usable size of 1080x2214 give navBarHeight
        // 126, navBarWidth 0 and a bottom layout.
        navBarWidth = realWidth - screenWidth;
        navBarHeight = realHeight - screenHeight;
        navBarLayout = getNavBarLayout();
    }

    /**
     * Reads a resource id from a static field of the internal dimen class through reflection. It
     * prefers the large variant when MachineUtils asks for it and falls back to the normal field
     * if that variant is missing. It then resolves the id to pixels, and any reflection or lookup
     * failure leaves the height unchanged.
     */
    private static void loadStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            if (MachineUtils.useLargeStatusBar()) {
                try {
                    field = c.getField("status_bar_height_large");
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
            if (field == null) {
                field = c.getField("status_bar_height");
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        if (null != field && null != obj) {
            try {
                x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        // 特定机型上状态栏高度超过最大值时，置为0
        if (MachineUtils.shouldHideTallStatusBar(context) && statusBarHeight > dp2px(MAX_STATUS_BAR_DP)) {
            statusBarHeight = 0;
        } else {
            // 没获取到或超出范围时使用默认高度
            if (statusBarHeight <= 0 || statusBarHeight > dp2px(MAX_STATUS_BAR_DP * 2)) {
                statusBarHeight = dp2px(MAX_STATUS_BAR_DP);
            }
        }
    }

    /**
     * Drops the fraction instead of rounding. At density 2.625, 1 dp gives 2 here but 3 from
     * dp2px.
     */
    public static int dp2pxTruncated(float dp) {
        return (int) (density * dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative values to the nearest whole dp.
     */
    public static int px2dp(float px) {
        return (int) (px / density + 0.5f);
    }

    public static int px2dpTruncated(float px) {
        return (int) (px / density);
    }

    /**
     * MachineUtils decides whether callers get the size including system bars or the usable size.
     */
    public static int getFullWidth() {
        return MachineUtils.useRealSize ? realWidth : screenWidth;
    }

    public static int getFullHeight() {
        return MachineUtils.useRealSize ? realHeight : screenHeight;
    }

    /**
     * Returns the stored width only when MachineUtils reports real-size mode and a visible bar,
     * and 0 otherwise.
     */
    public static int getNavBarWidth() {
        if (MachineUtils.useRealSize && MachineUtils.isNavBarVisible()) {
            return navBarWidth;
        }
        return 0;
    }

    /**
     * Lazily cached reflection handles shared by getRealWidth and getRealHeight; method2 serves
     * width and method serves height.
     */
    private static Class displayClass = null;
    private static Method method2 = null;

    private static Method method = null;

    /**
     * Calls the hidden getRealWidth through reflection and swallows any exception. When no width
     * is obtained, it falls back to screenWidth.
     */
    public static int getRealWidth(Context context) {
        int realWidth2 = 0;
        try {
            if (null != context) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if (null == displayClass) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (null == method2) {
                    method2 = displayClass.getMethod("getRealWidth");
                }
                realWidth2 = (Integer) method2.invoke(display);
            }
        } catch (Exception e) {
            // 获取失败时使用screenWidth
        }
        if (0 == realWidth2) {
            realWidth2 = screenWidth;
        }
        return realWidth2;
    }

    public static int getRealHeight(Context context) {
        int realHeight2 = 0;
        if (null != context) {
            // Only the reflection steps below are inside the try, so an exception from getting the
            // display propagates to the caller.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                if (null == displayClass) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (null == method) {
                    method = displayClass.getMethod("getRealHeight");
                }
                realHeight2 = (Integer) method.invoke(display);
            } catch (Exception e) {
                // 获取失败时使用screenHeight
            }
        }
        if (0 == realHeight2) {
            realHeight2 = screenHeight;
        }
        return realHeight2;
    }

    // 导航栏是否存在
    public static boolean hasNavBar() {
        // Both sizes are 0 before initDisplayInfo runs, so this returns false until then.
        if (realHeight > screenHeight || realWidth > screenWidth) {
            return true;
        }
        return false;
    }

    /**
     * 获取导航栏的高度
     *
     * @return 导航栏的高度
     */
    public static int getNavBarHeight() {
        if (MachineUtils.useRealSize && MachineUtils.isNavBarVisible()) {
            return navBarHeight;
        }
        return 0;
    }

    // 获取导航栏位置
    public static int getNavBarLayout() {
        // A reduced width means the bar sits on a side. Any other case, including no bar at all,
        // reports bottom.
        if (realWidth > screenWidth) { // 导航栏在侧边
            return NAV_BAR_SIDE;
        }
        // 底部导航栏
        return NAV_BAR_BOTTOM;
    }

    /**
     * Returns the cached value, which is -1 before initDisplayInfo runs; the context argument is
     * not used.
     */
    public static int getStatusBarHeight(Context context) {
        return statusBarHeight;
    }

    public static boolean isPortrait() {
        // Uses the real sizes, so a square display or an uninitialized one (both 0) counts as not
        // portrait.
        return realHeight > realWidth;
    }

}
