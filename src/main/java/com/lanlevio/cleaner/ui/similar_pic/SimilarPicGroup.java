/*
 * Holds one set of look-alike photos found by the scan, plus flags for whether it is fully
 * selected and whether it is expanded. The size methods walk the items on each call instead of
 * caching a total.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import java.util.List;

public class SimilarPicGroup {

    private List<SimilarPicItem> items;
    /**
     * 是否全选
     */
    private boolean allSelected;
    /**
     * 是否展开显示
     */
    private boolean expanded;

    public SimilarPicGroup(List<SimilarPicItem> items) {
        this.items = items;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    /**
     * Sums only items flagged selected; items removed by deleteSelected no longer count because
     * they have left the list.
     */
    public long getSelectedSize() {
        long size = 0;
        for (SimilarPicItem item : items) {
            if (item.isSelected()) {
                size += item.getSize();
            }
        }
        return size;
    }

    public long getTotalSize() {
        if (items == null) {
            return 0;
        }
        long size = 0;
        for (SimilarPicItem item : items) {
            size += item.getSize();
        }
        return size;
    }

    public List<SimilarPicItem> getItems() {
        return items;
    }

}
