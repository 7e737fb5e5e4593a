/*
 * A titled list of files with UI flags for selection and expansion. It can sum the sizes of all
 * its files, or only of those whose deleted mark is set.
 */
package com.lanlevio.cleaner.model.clean;

import java.util.List;

public class FileGroup {

    private String title;

    private List<FileItem> files;

    private boolean selected;

    private boolean expanded;

    public FileGroup(String title, List<FileItem> files) {
        this.title = title;
        this.files = files;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getTitle() {
        return title;
    }

    public void setFiles(List<FileItem> files) {
        this.files = files;
    }

    public List<FileItem> getFiles() {
        return files;
    }

    /**
     * A null list yields 0; otherwise sizes add up, so files of 10 and 20 bytes give 30.
     */
    public long getTotalSize() {
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (FileItem f : files) {
            size += f.getSize();
        }
        return size;
    }

    /**
     * Counts only files marked with setDeleted(true), not isSelected, and expects a non-null file
     * list.
     */
    public long getSelectedSize() {
        long size = 0;
        for (FileItem f : files) {
            if (f.isDeleted()) {
                size += f.getSize();
            }
        }
        return size;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
