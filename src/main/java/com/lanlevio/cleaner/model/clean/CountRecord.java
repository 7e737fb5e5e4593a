/*
 * Counts for one labelled type: how many files it holds and how many are selected, all given at
 * construction.
 */
package com.lanlevio.cleaner.model.clean;

public class CountRecord {
    public int fileCount;
    public int selectedCount;
    public String label;
    public int type;

    public CountRecord(int fileCount, int selectedCount, String label, int type) {
        this.fileCount = fileCount;
        this.selectedCount = selectedCount;
        this.label = label;
        this.type = type;
    }
}
