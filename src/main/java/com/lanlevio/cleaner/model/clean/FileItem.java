/*
 * Snapshot of a file's path, name, length and modification time, taken when constructed. It also
 * holds a type that FileIndex uses as its group key, and two flags: deleted, which marks the file
 * for cleaning, and selected, which FileIndex sets after removing it.
 */
package com.lanlevio.cleaner.model.clean;

import java.io.File;

public class FileItem {
    private String path;
    private String name;
    private long size;
    private long lastModified;
    /**
     * Defaults to UNSELECTED (0), the same value the single-argument constructor passes.
     */
    private int type = UNSELECTED;
    private boolean selected;
    private boolean deleted;
    public static final int SELECTED = 1;
    public static final int UNSELECTED = 0;

    public FileItem(File file) {
        this(0, file);
    }

    /**
     * Reads the file once, so later changes on disk are not reflected; for a missing file,
     * java.io.File reports length and lastModified as 0.
     */
    public FileItem(int type, File file) {
        this.type = type;
        path = file.getAbsolutePath();
        size = file.length();
        lastModified = file.lastModified();
        name = file.getName();
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setType(int type) {
        this.type = type;
    }
}
