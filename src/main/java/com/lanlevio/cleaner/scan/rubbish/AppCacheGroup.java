/*
 * Gathers the cached rubbish records of one package under a label and icon. It keeps a running
 * byte total and a checked flag, and CleanCategory sums these totals across groups.
 */
package com.lanlevio.cleaner.scan.rubbish;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppCacheGroup {
    private long totalSize;
    private String packageName;
    private String label;
    private Drawable icon;
    private boolean checked;
    private List<RubbishRecord> items;
    public AppCacheGroup(String packageName, String label){
        this.packageName=packageName;
        this.label=label;
        // The icon is looked up from the package name with the application context. The
        // three-argument constructor skips this lookup and uses the icon it is given.
        icon= AppUtils.getAppIcon(BaseApplication.getInstance(),packageName);
        items=new ArrayList<>();
    }
    public AppCacheGroup(String packageName,String label,Drawable icon){
        this.packageName=packageName;
        this.label=label;
        this.icon=icon;
        items=new ArrayList<>();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns the live list, so records added to it directly are not counted in totalSize. Only
     * addItem keeps the list and the total in step.
     */
    public List<RubbishRecord> getItems() {
        return items;
    }

    // Only records of this group's package with a positive size are taken.
    public boolean addItem(RubbishRecord record, long size){
        // packageName must be non-null or equals throws, while a record with a null package simply
        // fails to match. For example, a size of 0 returns false and leaves totalSize unchanged.
        if (packageName.equals(record.packageName)&&size>0) {
            this.totalSize += size;
            items.add(record);
            return true;
        }
        return false;
    }

    public String getPackageName() {
        return packageName;
    }
    public void setLabel(String label){
        this.label=label;
    }
    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
    public void setChecked(boolean checked){
        this.checked=checked;
    }
}
