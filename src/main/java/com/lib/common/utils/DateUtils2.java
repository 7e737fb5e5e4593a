/*
 * Formats and parses dates through one shared SimpleDateFormat whose pattern is swapped on each
 * call, and also builds clock-style duration strings and reads the current time in a few ways.
 * Every method that uses the shared formatter locks it, applies its pattern, then formats or
 * parses inside the same synchronized block, so one caller's pattern cannot leak into another's
 * result. The named get, format and parse helpers only pick a pattern constant and delegate to
 * parseNow, formatNow, formatDate or parseWithPattern. Parsing reports failure as null for the
 * ParsePosition variants and as 0 for the millisecond variants.
 */
package com.lib.common.utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    public final static String DATE_FORMAT="yyyy-MM-dd";
    public final static String BLANK_FORMAT_1="";
    public final static String BLANK_FORMAT_2="";
    public final static String BLANK_FORMAT_3="";
    public final static String MONTH_DAY_YEAR_FORMAT="MM dd, yyyy";
    public final static String BLANK_FORMAT_4="";
    public final static String BLANK_FORMAT_5="";
    public final static String DATE_TIME_FORMAT="yyyy-MM-dd HH:mm:ss";
    public final static String DATE_TIME_SHORT_FORMAT="yyyy-MM-dd HH:mm";

    /**
     * Shared by every pattern-based method, and its pattern is replaced on each use;
     * SimpleDateFormat keeps mutable state, so it must only be touched while holding its own lock.
     * Locale.US keeps month and day names the same whatever the device locale is.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("", Locale.US);

    public static Date getNowDate() {
        return parseNow(BLANK_FORMAT_1);
    }

    public static Date getCurrentDate() {
        return parseNow(BLANK_FORMAT_1);
    }

    // get the format "yyyy-MM-dd HH:mm:ss" Date
    public static Date getNowDateTime() {
        // Formatting and parsing back with this pattern drops the milliseconds of the current
        // time.
        return parseNow(DATE_TIME_FORMAT);
    }

    public static Date getToday() {
        // Formatting and parsing back with DATE_FORMAT yields midnight of the current day in the
        // default time zone.
        return parseNow(DATE_FORMAT);
    }

    public static Date parseDateDefault(String dateString) {
        return parseWithPattern(dateString, BLANK_FORMAT_1);
    }

    public static Date parseDateFallback(String dateString) {
        return parseWithPattern(dateString, BLANK_FORMAT_1);
    }

    public static Date parseDate(String dateString) {
        return parseWithPattern(dateString, DATE_FORMAT);
    }

    public static Date parseDateTime(String dateString) {
        return parseWithPattern(dateString, DATE_TIME_FORMAT);
    }

    /**
     * Truncates the current time to the pattern's precision by formatting it and parsing the text
     * back with the same pattern. For example, with DATE_FORMAT at 15:42 the result is 00:00 of
     * that day. It returns null if the formatted text cannot be parsed back.
     */
    public static Date parseNow(String pattern) {
        Date date = new Date();
        synchronized (formatter) {
            formatter.applyPattern(pattern);
            String dateString = formatter.format(date);
            ParsePosition pos = new ParsePosition(0);
            return formatter.parse(dateString, pos);
        }
    }

    /**
     * Format using default parser.
     *
     * @param date the date
     * @return String
     */
    public static String formatDefault(final Date date) {
        return formatDate(date, BLANK_FORMAT_1);
    }

    public static String formatDate(final Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    public static String formatDateTime(final Date date) {
        return formatDate(date, DATE_TIME_FORMAT);
    }

    public static String formatBlank(final Date date) {
        return formatDate(date, BLANK_FORMAT_1);
    }

    /**
     * Formats using given pattern.
     *
     * @param date date
     * @param pattern pattern
     * @return String
     */
    public static String formatDate(final Date date, final String pattern) {
        // The pattern change and the format call must share one lock, or another thread could swap
        // the pattern between them.
        synchronized (formatter) {
            formatter.applyPattern(pattern);
            return formatter.format(date);
        }
    }

    public static String getNowString() {
        return formatNow(BLANK_FORMAT_1);
    }

    public static String getCurrentString() {
        return formatNow(BLANK_FORMAT_1);
    }

    public static String getCurrentDateTimeString() {
        return formatNow(DATE_TIME_FORMAT);
    }

    public static String getTodayString() {
        return formatNow(DATE_FORMAT);
    }

    public static String formatNow(String pattern) {
        Date date = new Date();
        synchronized (formatter) {
            formatter.applyPattern(pattern);
            return formatter.format(date);
        }
    }

    /**
     * Compares the given instant with the current time, using the default time zone and calendar.
     * ERA and YEAR are checked together with DAY_OF_YEAR because day-of-year numbers repeat every
     * year.
     */
    public static boolean isSameDay(long millisToCompare) {
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(millisToCompare);
        Calendar calendarTarget = Calendar.getInstance();

        boolean sameDay = calendarNow.get(Calendar.ERA) == calendarTarget.get(Calendar.ERA) && calendarNow.get(Calendar.YEAR) == calendarTarget.get(Calendar.YEAR)
                && calendarNow.get(Calendar.DAY_OF_YEAR) == calendarTarget.get(Calendar.DAY_OF_YEAR);
        return sameDay;
    }

    public static String formatMillis(long millis, String pattern) {
        synchronized (formatter) {
            formatter.applyPattern(pattern);
            return formatter.format(new Date(millis));
        }
    }

    public static String formatDateMillis(long millis) {
        return formatMillis(millis, DATE_FORMAT);
    }

    /**
     * Requires the full DATE_TIME_FORMAT pattern. A return of 0 means either that parsing failed
     * or that the text named the epoch instant itself.
     */
    public static long parseDateTimeToMillis(String dateString) {
        synchronized (formatter) {
            formatter.applyPattern(DATE_TIME_FORMAT);
            try {
                Date date = formatter.parse(dateString);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Renders whole seconds as MM:SS and never wraps minutes into hours. For example, 3,725,000 ms
     * becomes 3725 s, which is 62 min 5 s and gives "62:05". A minute count of 100 or more prints
     * three digits.
     */
    public static String formatMinuteSecond(long millis) {
        // Integer division drops partial seconds, so 1999 ms counts as 1 s.
        int mvarDuration = (int) (millis / 1000);
        int mvarMinute = 0;
        int mvarSecond = mvarDuration;
        if (mvarDuration >= 60) {
            mvarMinute = mvarDuration / 60;
            mvarSecond = mvarDuration % 60;
        }

        StringBuilder sb = new StringBuilder();
        if (mvarMinute < 10) {
            sb.append(0);
        }
        sb.append(mvarMinute).append(":");
        if (mvarSecond < 10) {
            sb.append(0);
        }
        return sb.append(mvarSecond).toString();
    }

    /**
     * Takes seconds directly and renders them as HH:MM:SS. For example, 3725 gives 62 min 5 s,
     * then 1 h 2 min, so the result is "01:02:05".
     */
    public static String formatDuration(int duration) {
        int mvarMinute = 0;
        int mvarSecond = duration;
        int mvarHour = 0;
        if (duration >= 60) {
            mvarMinute = duration / 60;
            mvarSecond = duration % 60;
        }
        if(mvarMinute >= 60){
            mvarHour = mvarMinute/60;
            mvarMinute = mvarMinute%60;
        }
        // Each ternary yields either an int or a zero-padded String, and string concatenation
        // joins them. An hour count above 99 prints every digit.
        return (mvarHour >= 10 ? mvarHour : "0" + mvarHour) + ":" + (mvarMinute >= 10 ? mvarMinute : "0" + mvarMinute) + ":"
                + (mvarSecond >= 10 ? mvarSecond : "0" + mvarSecond);
    }
    /**
     * Builds a new formatter with the default locale on each call, so it needs no lock and accepts
     * any pattern. It returns 0 when parsing fails.
     */
    public static long parseToMillis(String dateText, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        try {
            date = format.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * Works like formatDuration but starts from milliseconds, truncating partial seconds;
     * 3,725,900 ms gives "01:02:05".
     */
    public static String formatDurationMillis(long millis) {
        int mvarDuration = (int) (millis / 1000);
        int mvarMinute = 0;
        int mvarSecond = mvarDuration;
        int mvarHour = 0;
        if (mvarDuration >= 60) {
            mvarMinute = mvarDuration / 60;
            mvarSecond = mvarDuration % 60;
        }
        if (mvarMinute >= 60) {
            mvarHour = mvarMinute / 60;
            mvarMinute = mvarMinute % 60;
        }
        StringBuilder sb = new StringBuilder();
        if (mvarHour < 10) {
            sb.append(0);
        }
        sb.append(mvarHour).append(":");
        if (mvarMinute < 10) {
            sb.append(0);
        }
        sb.append(mvarMinute).append(":");
        if (mvarSecond < 10) {
            sb.append(0);
        }
        return sb.append(mvarSecond).toString();
    }

    // 取得北京时间
    public static long getShanghaiTimeMillis() {
        // Epoch milliseconds do not depend on the time zone, so the zone set here does not change
        // the returned value. The zone would only affect field reads such as HOUR, and this method
        // makes none.
        Calendar cd = Calendar.getInstance();
        cd.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // 获取北京时间
        return cd.getTimeInMillis();
    }

    /**
     * Opens a network connection and blocks until it connects. It then formats the response's Date
     * header, which URLConnection reports as 0 when the header is absent, in the device's default
     * time zone. It returns null on a malformed URL or an I/O failure.
     */
    public static String getUrlDate(String webUrl) {
        URL url;
        try {
            url = new URL(webUrl);
            URLConnection urlC = url.openConnection();
            urlC.connect();
            long date = urlC.getDate();
            Date da = new Date(date);
            SimpleDateFormat matter = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA);
            return matter.format(da);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取当前日期的字符串(GMT+8)，格式为yyyy-MM-dd HH:mm:ss
    public static String getCurrentDateTimeGmt8() {
        String timeNow = null;
        try {
            Date timeHehe  = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter1 = new SimpleDateFormat(DATE_TIME_FORMAT,Locale.US);
            // A fixed offset zone, so the text is GMT+8 wall time whatever the device's own zone
            // is.
            formatter1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            timeNow = formatter1.format(timeHehe);
        } catch (Exception e) {
            // 失败时返回null
        }
        return timeNow;
    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing on failure, and it stops after
     * the matched text, so trailing characters after a full match are ignored rather than
     * rejected.
     */
    public static Date parseWithPattern(String dateString, String pattern) {
        synchronized (formatter) {
            formatter.applyPattern(pattern);
            ParsePosition pos = new ParsePosition(0);
            return formatter.parse(dateString, pos);
        }
    }
}
