/*
 * A rubbish file path with its byte size and a mutable selected flag that
 * AppRubbishGroup.getSelectedSize reads.
 */
package com.lanlevio.cleaner.scan.rubbish;

public class RubbishFile {
    public String path;
    public long size;
    public boolean selected;
    public RubbishFile(String path,long size, boolean selected){
        this.path=path;
        this.size=size;
        this.selected=selected;
    }
}
