/*
 * Icon, title and description resource ids for one permission item, plus a checked flag that
 * starts false.
 */
package com.lanlevio.cleaner.model;

public class PermissionData {

    public int iconRes;

    public int titleRes;

    public int descRes;

    public boolean checked = false;

    public PermissionData(int iconRes, int titleRes, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
