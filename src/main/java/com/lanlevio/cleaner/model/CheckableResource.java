/*
 * Permission resource entry that also carries a mutable checked flag, set when it is constructed.
 */
package com.lanlevio.cleaner.model;

public class CheckableResource extends PermissionResource {

    public boolean checked;

    public CheckableResource(int iconRes, int titleRes, boolean checked) {
        super(iconRes, titleRes);
        this.checked = checked;
    }
}
