/*
 * Groups AppCacheGroups under a title and derives values from them: the size of all groups, the
 * size of the checked groups, and a flat list of every record.
 */
package com.lanlevio.cleaner.scan.rubbish;

import java.util.ArrayList;
import java.util.List;

public class CleanCategory {
    private String title;
    private List<AppCacheGroup>groups=new ArrayList<>();
    private boolean expanded;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Adds a group's whole totalSize only when its checked flag is set. For example, groups of 100
     * (checked) and 50 (unchecked) give 150 from getTotalSize but 100 here.
     */
    public long getCheckedSize(){
        long size=0;
        for (AppCacheGroup r:groups){
            if (r.isChecked()){
                size+=r.getTotalSize();
            }
        }
        return size;
    }
    public List<RubbishRecord>getAllItems(){
        List<RubbishRecord>list=new ArrayList<>();
        for (AppCacheGroup g:groups){
            if (g.getItems().size()>0) {
                list.addAll(g.getItems());
            }
        }
        return  list;
    }
    public long getTotalSize(){
        long size = 0;
        for (AppCacheGroup r:groups){
            size+=r.getTotalSize();
        }
        return  size;
    }

    public List<AppCacheGroup> getGroups() {
        return groups;
    }

    /**
     * Keeps the caller's list itself, so addGroup also adds to that list. Only this constructor
     * sets enabled to true.
     */
    public CleanCategory(String title, List<AppCacheGroup> groups){
        this.title=title;
        this.groups=groups;
        enabled=true;
    }
    /**
     * Leaves title null, enabled false and groups as a new empty list.
     */
    public CleanCategory(){}
    public void setExpanded(boolean expanded){
        this.expanded=expanded;
    }
    public void addGroup(AppCacheGroup group){
        groups.add(group);
    }
    public void setEnabled(boolean enabled){
        this.enabled=enabled;
    }
}
