/*
 * Holds a file path with its size in bytes and a selection flag.
 */
package com.lanlevio.cleaner.model;

public class PathEntry {

    public PathEntry(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }

    public String path;
    public long size;
    public boolean selected;

    /**
     * Equality compares only path, so two entries for the same path are equal whatever their size
     * or selection.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PathEntry && ((PathEntry) o).path.equals(path);
    }
}
