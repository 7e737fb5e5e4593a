/*
 * Holds the rubbish files found for one app, with label and icon. totalSize grows with every file
 * passed to addFile. The selected size is computed on demand from each file's selected flag. The
 * expanded and checked flags are plain state.
 */
package com.lanlevio.cleaner.scan.rubbish;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppRubbishGroup {
    private String label;
    private long totalSize;
    private String packageName;
    private Drawable icon;
    private boolean checked;
    private boolean expanded;
    private List<RubbishFile> files;
    public AppRubbishGroup(String label,String packageName){
        this.label=label;
        this.packageName=packageName;
        this.icon= AppUtils.getAppIcon(BaseApplication.getInstance(),packageName);
        files=new ArrayList<>();
    }

    /**
     * Walks the files on every call, so a change to any file's selected field shows up at once.
     * For example, files of 10 (selected) and 20 (unselected) give 10 here, while totalSize is 30.
     */
    public long getSelectedSize(){
        long size=0;
        for (RubbishFile r:files){
            if (r.selected){
                size+=r.size;
            }
        }
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public List<RubbishFile> getFiles() {
        return files;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
    public void addFile(RubbishFile file){
        files.add(file);
        totalSize+=file.size;
    }
    public void setExpanded(boolean expanded){
        this.expanded=expanded;
    }
    public void setChecked(boolean checked){
        this.checked=checked;
    }
}
