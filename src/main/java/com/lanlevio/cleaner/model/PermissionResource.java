/*
 * Resource ids for a permission item's icon, title and description, where -1 marks an id that was
 * not supplied.
 */
package com.lanlevio.cleaner.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class PermissionResource {

    @DrawableRes
    public int iconRes;

    @StringRes
    public int titleRes;

    @StringRes
    public int descRes;

    /**
     * Chains through the two-argument constructor, so both iconRes and descRes end up as -1.
     */
    public PermissionResource(int titleRes) {
        this(-1, titleRes);
    }

    public PermissionResource(int iconRes, int titleRes) {
        this(iconRes, titleRes, -1);
    }

    public PermissionResource(int iconRes, int titleRes, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
