/*
 * Caches display metrics in static fields and converts between dp and px with them.
 * initDisplayMetrics must run first: it stores density, the usable screen size, the full display
 * size read reflectively through Display.getRealSize, and the touch slop. It then derives the
 * navigation bar size and orientation from the gap between the two sizes, and fills in the status
 * bar height once. Until then the getters return the field defaults, such as zero sizes and
 * density 1.0. getRealWidth and getRealHeight instead query the display on each call and cache the
 * reflected methods.
 */
package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lib.common.utils.MachineUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕相关的工具类属性方法
 */
public class ScreenUtils {
	public static final int ORIENTATION_LANDSCAPE = 1;
	public static final int ORIENTATION_PORTRAIT = 2;

	/**
	 * Usable display size from Display.getSize, or from getWidth/getHeight when MachineUtils
	 * reports that getSize is unsupported.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Full display size from getRealSize, or a copy of the usable size when reflection fails,
	 * which makes the navigation bar size 0.
	 */
	private static int realWidth;
	private static int realHeight;
	public static int touchSlop = 15; // 最小滑动距离  默认设置成为15
	public static int reservedInt;
	public static int orientation;
	/**
	 * -1 means not yet computed; initDisplayMetrics fills it only while it is negative, so later
	 * calls keep the first value.
	 */
	public static int statusBarHeight = -1;
	private static int navBarWidth;
	private static int navBarHeight;
	public static float density = 1.0F;
	public static float scaledDensity;
	public static int densityDpi;
	private static Point screenSizePoint = new Point();
	private static Class displayClass = null;
	private static Method getRealWidthMethod = null;
	private static Method getRealHeightMethod = null;

	private static final int DEFAULT_STATUS_BAR_DP = 25; // dp

	public static int dpToPx(float dp) {
		// Rounds to the nearest pixel: with density 2.75, 10 dp gives 27.5 + 0.5, so 28 px, while
		// dpToPxFloor gives 27.
		return (int) (dp * density + 0.5f);
	}

	public static int dpToPxFloor(float dp) {
		return (int) (dp * density);
	}

	public static int pxToDp(float px) {
		return (int) (px / density + 0.5f);
	}

	public static int pxToDpFloor(float px) {
		return (int) (px / density);
	}

	@SuppressLint("NewApi")
	public static void initDisplayMetrics(Context context) {
		if (context == null || context.getResources() == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		densityDpi = dm.densityDpi;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display ds = wm.getDefaultDisplay();
		if (MachineUtils.supportsDisplayGetSize) {
			ds.getSize(screenSizePoint);
			screenWidth = screenSizePoint.x;
			screenHeight = screenSizePoint.y;
		} else {
			screenWidth = ds.getWidth();
			screenHeight = ds.getHeight();
		}

		try {
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealSize", Point.class);
			Point size = new Point();
			method.invoke(ds, size);
			realWidth = size.x;
			realHeight = size.y;
		} catch (Throwable e) {
			realWidth = screenWidth;
			realHeight = screenHeight;
		}

		try {
			ViewConfiguration conf = ViewConfiguration.get(context);
			if (conf != null) {
				touchSlop = conf.getScaledTouchSlop();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		initNavBarSize(context);
		if (statusBarHeight < 0) {
			initStatusBarHeight(context);
		}
	}

	public static void initNavBarSize(Context context) {
		// The bar size is full minus usable size, e.g. real height 2340 minus screen height 2214
		// gives 126; a bar at the side shows up in the width instead.
		navBarWidth = realWidth - screenWidth;
		navBarHeight = realHeight - screenHeight;
		orientation = getOrientation();
	}

	/**
	 * 判断底部是否有导航栏
	 */
	public static boolean hasNavigationBar() {
		return (realHeight > screenHeight || realWidth > screenWidth);
	}

	// 初始化状态栏高度
	private static void initStatusBarHeight(Context context) {
		try {
			Class<?> className = null;
			Object object = null;
			Field fieldHeight = null;
			// The field holds an internal resource id, which is parsed from its string form and
			// then resolved to pixels for the current density.
			className = Class.forName("com.android.internal.R$dimen");
			object = className.newInstance();
			try {
				// The large variant is tried first when MachineUtils asks for it, and the plain
				// field is used if that lookup fails or is skipped.
				if (MachineUtils.useLargeStatusBar()) {
					try {
						fieldHeight = className
								.getField("status_bar_height_large");
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
				if (fieldHeight == null)
					fieldHeight = className.getField("status_bar_height");
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (fieldHeight != null && object != null) {
				int height = Integer.parseInt(fieldHeight.get(object)
						.toString());
				statusBarHeight = context.getResources()
						.getDimensionPixelSize(height);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// The value is clamped. Devices flagged by MachineUtils get 0 when the bar is taller than
		// 25 dp. Otherwise anything at or below 0 (including a failed lookup still at -1) or above
		// 50 dp becomes 25 dp, e.g. 75 px at density 3.
		if (MachineUtils.shouldHideTallStatusBar(context)
				&& statusBarHeight > dpToPx(DEFAULT_STATUS_BAR_DP)) {
			statusBarHeight = 0;
		} else if (statusBarHeight <= 0 || statusBarHeight > dpToPx(50)) {
			statusBarHeight = dpToPx(DEFAULT_STATUS_BAR_DP);
		}
	}

	public static int getRealWidth(Context context) {
		int realWidth = 0;
		Display display;
		if (context == null) {
			return screenWidth;
		}
		try {
			display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			if (displayClass == null) {
				displayClass = Class.forName("android.view.Display");
			}
			if (getRealWidthMethod == null) {
				getRealWidthMethod = displayClass.getMethod("getRealWidth");
			}
			realWidth = (Integer) getRealWidthMethod.invoke(display);
		} catch (Exception e) {
		}
		// A zero result, from a failed reflective call, falls back to the cached usable width.
		return realWidth == 0 ? screenWidth : realWidth;
	}

	public static int getRealHeight(Context context) {
		int realHeight = 0;
		Display display;
		if (context == null) {
			return screenHeight;
		}
		// Unlike getRealWidth, the display lookup sits outside the try, so an exception from it
		// reaches the caller.
		display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		try {
			if (displayClass == null) {
				displayClass = Class.forName("android.view.Display");
			}
			if (getRealHeightMethod == null) {
				getRealHeightMethod = displayClass.getMethod("getRealHeight");
			}
			realHeight = (Integer) getRealHeightMethod.invoke(display);
		} catch (Exception e) {
		}
		return realHeight == 0 ? screenHeight : realHeight;
	}

	/**
	 * A square screen returns false here but counts as portrait in getOrientation.
	 */
	public static boolean isPortrait() {
		return realHeight > realWidth;
	}

	public static int getOrientation() {
		// Landscape when real width exceeds real height. A square screen gives portrait.
		return realWidth > realHeight ? ORIENTATION_LANDSCAPE
				: ORIENTATION_PORTRAIT;
	}

	public static int getNavigationBarWidth() {
		// Gives 0 unless MachineUtils enables real sizes and reports the bar as visible.
		if (MachineUtils.useRealSize && MachineUtils.isNavBarVisible())
			return navBarWidth;
		return 0;
	}

	public static int getNavigationBarHeight() {
		if (MachineUtils.useRealSize && MachineUtils.isNavBarVisible())
			return navBarHeight;
		return 0;
	}

	public static int getStatusBarHeight(Context context) {
		return statusBarHeight;
	}

	/**
	 * Chooses between the full and the usable height cached by initDisplayMetrics, based only on
	 * MachineUtils.useRealSize.
	 */
	public static int getRealOrScreenHeight() {
		if (MachineUtils.useRealSize)
			return realHeight;
		return screenHeight;
	}

	public static int getRealOrScreenWidth() {
		if (MachineUtils.useRealSize)
			return realWidth;
		return screenWidth;
	}
}
