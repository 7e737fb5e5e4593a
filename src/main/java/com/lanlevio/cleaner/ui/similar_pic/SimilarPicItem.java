/*
 * Describes one scanned photo: its path and byte size, and an id made of the media content URI
 * plus the row ID. It also holds the hash and mean gray that ImageHashUtils.buildItem sets after
 * the constructor leaves the hash null. The selected and deleted flags are the state that
 * SimilarPicViewModel's selection and delete code reads and writes.
 */
package com.lanlevio.cleaner.ui.similar_pic;

public class SimilarPicItem {
    /**
     * Sorting and similarity checks in the scan both read this, so it must be set before grouping.
     */
    String hash;
    String path;
    long size;
    /**
     * 媒体库uri
     */
    String id;

    /**
     * 平均灰度
     */
    int avgGray;

    /**
     * 是否删除
     */
    private boolean deleted;
    /**
     * 是否选中
     */
    private boolean selected;

    public SimilarPicItem(String hash, String path, long size, String id) {
        this.hash = hash;
        this.path = path;
        this.size = size;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getHash() {
        return hash;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAvgGray() {
        return avgGray;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setAvgGray(int avgGray) {
        this.avgGray = avgGray;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
