/*
 * Display helpers that turn HTML text into styled text, test strings for content and shorten large
 * counts into Chinese-unit strings.
 */
package com.to.base.common;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class DisplayFormatUtils {
    /**
     * 字符串转为Html
     *
     * @param html Html字符串
     * @return 转换后的文本
     */
    public static Spanned fromHtml(String html) {
        // API 24 and up use the flagged overload in legacy mode; older versions only offer the
        // one-argument call.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    public static boolean isNotEmpty(String text) { return !TextUtils.isEmpty(text); }

    public static String formatCount(long count) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Thresholds are strict, so exactly 10000 prints as "10000"; e.g. 12345 gives "1.2万",
        // while 25000000 gives "2千万" because the two middle tiers use integer division without a
        // decimal.
        if (count > 100000000) {
            return df.format(count / (100000000f)) + "亿";
        } else if (count > 10000000) {
            return (count / (10000000)) + "千万";
        } else if (count > 1000000) {
            return (count / (1000000)) + "百万";
        } else if (count > 10000) {
            return df.format(count / (10000f)) + "万";
        } else if (count > 1000) {
            return df.format(count / (1000f)) + "千";
        } else {
            return count + "";
        }
    }
}
