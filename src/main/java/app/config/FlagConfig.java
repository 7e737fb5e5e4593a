/*
 * Plain holder of one flag and two integer settings, with no parsing of its own.
 */
package app.config;

public class FlagConfig {
    public boolean enabled;

    public int count;
    public int interval;
}
