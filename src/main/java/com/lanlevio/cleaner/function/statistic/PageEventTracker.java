/*
 * Provides static helpers that each build a JSONObject of properties keyed by EventKeys and send
 * it under one EventNames name through the SensorsTracker singleton. A JSONException is printed,
 * and the event is still sent with whatever properties were added before it. The page-based
 * methods call getPageTitle on currentPage, so a null page throws a NullPointerException that the
 * JSONException catch does not handle.
 */
package com.lanlevio.cleaner.function.statistic;

import com.lib.sensors.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 单页面事件埋点工具
 */
public class PageEventTracker {

    public static void trackPageExposure(AppSaPage appSaPage) {
        // Passing a null fromPage means the exposure event carries no AHEAD_PAGE_TITLE key.
        trackPageExposureFrom(appSaPage, null);
    }

    public static void trackElementClick(AppSaPage currentPage, String elementTitle) {
        JSONObject properties = new JSONObject();
        try {
            // The current page's title goes under ELEMENT_POSITION rather than PAGE_TITLE, so the
            // click is located by the page it happened on.
            properties.put(EventKeys.ELEMENT_POSITION, currentPage.getPageTitle());
            properties.put(EventKeys.ELEMENT_TITLE, elementTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent(EventNames.ELEMENT_CLICK, properties);
    }

    public static void trackInstallSucceed(AppSaPage currentPage, String packageName) {
        JSONObject properties = new JSONObject();
        try {
            // PAGE_ID and PAGE_TITLE both hold getPageTitle, so the two properties always match.
            properties.put(EventKeys.PAGE_ID, currentPage.getPageTitle());
            properties.put(EventKeys.PAGE_TITLE, currentPage.getPageTitle());
            // In org.json, putting a null packageName removes the key, so the event is then sent
            // without PKG_NAME.
            properties.put(EventKeys.PKG_NAME, packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent(EventNames.INSTALL_SUCCEED, properties);
    }

    public static void trackPageExposureFrom(AppSaPage currentPage, AppSaPage fromPage) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(EventKeys.PAGE_ID, currentPage.getPageTitle());
            properties.put(EventKeys.PAGE_TITLE, currentPage.getPageTitle());
            if (fromPage != null) {
                properties.put(EventKeys.AHEAD_PAGE_TITLE, fromPage.getPageTitle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent(EventNames.PAGE_EXPOSURE, properties);
    }

    public static void trackDownloadSucceed(AppSaPage currentPage, String packageName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(EventKeys.PAGE_ID, currentPage.getPageTitle());
            properties.put(EventKeys.PAGE_TITLE, currentPage.getPageTitle());
            properties.put(EventKeys.PKG_NAME, packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent(EventNames.DOWNLOAD_SUCCEED, properties);
    }

    public static void trackJpushWake(int type) {
        JSONObject properties = new JSONObject();
        try {
            // The wake type is stored as a JSON number, not as a string.
            properties.put(EventKeys.WAKE_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent(EventNames.JPUSH_WAKE, properties);
    }
}
