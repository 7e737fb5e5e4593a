/*
 * Holds a name, a long time and an enabled flag; the constructor takes name before time.
 */
package com.lanlevio.cleaner.function.ad;

public class AdRecord {

    public long time;
    public String name;
    public boolean enabled;

    public AdRecord(String name, long time, boolean enabled) {
        this.time = time;
        this.name = name;
        this.enabled = enabled;
    }
}
