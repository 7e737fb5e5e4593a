/*
 * Compares calendar days and formats today's date, all in the device's default time zone.
 */
package com.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 判断时间是否是同一天
     * @return
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeMillis1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeMillis2);
        return isSameDay(calendar1, calendar2);
    }

    /**
     * 是否是同一天
     * @param lastLoginTime
     * @param todayTime
     * @return
     */
    public static boolean isSameDay(Calendar lastLoginTime, Calendar todayTime) {
        // Either argument being null gives false.
        if (lastLoginTime != null && todayTime != null) {
            int lastYear = lastLoginTime.get(Calendar.YEAR);
            // The lastMonth and currentMonth variables actually hold DAY_OF_YEAR, so the test is
            // year plus day of year. For example, 23:59 and 00:01 on consecutive days give false,
            // and the same day of year in two different years also gives false.
            int lastMonth = lastLoginTime.get(Calendar.DAY_OF_YEAR);
            int currentYear = todayTime.get(Calendar.YEAR);
            int currentMonth = todayTime.get(Calendar.DAY_OF_YEAR);
            if (lastYear == currentYear && lastMonth == currentMonth) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取当前日期，yyyy-MM-dd格式
     */
    public static String getTodayDate() {
        // A new formatter is built on each call with the default locale and time zone; the output
        // is a four-digit year, two-digit month and two-digit day, joined by dashes.
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        return dfDate.format(new Date(System.currentTimeMillis()));
    }
}
