/*
 * Mutable holder for one main-screen entry, with resource ids for icon, title, description, color
 * and drawable, an entry key, action text and display flags. Callers set all fields directly.
 */
package com.lanlevio.cleaner.scan.main;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MainEntryBean {
    public @DrawableRes
    int iconRes;
    public @StringRes
    int titleRes;
    public @StringRes
    int descRes;
    public CharSequence descString;
    public @ColorRes
    int colorRes;
    public @DrawableRes
    int drawableRes;
    public String entryType;

    /**
     * By default the divider is shown and the action button is visible and enabled, with nothing
     * scanned or optimized yet.
     */
    public boolean hasScan = false;
    public String actionString;
    public boolean showDivider = true;
    public boolean actionBtnEnabled = true;
    public boolean showActionBtn = true;
    public boolean hasOptimized = false;

    /**
     * colorRes and drawableRes are not included in this text.
     */
    @Override
    public String toString() {
        return "MainEntryBean{" +
                "iconRes=" + iconRes +
                ", titleRes=" + titleRes +
                ", descRes=" + descRes +
                ", descString=" + descString +
                ", entryType='" + entryType + '\'' +
                ", hasScan=" + hasScan +
                ", actionString='" + actionString + '\'' +
                ", showDivider=" + showDivider +
                ", actionBtnEnabled=" + actionBtnEnabled +
                ", showActionBtn=" + showActionBtn +
                ", hasOptimized=" + hasOptimized +
                '}';
    }
}
