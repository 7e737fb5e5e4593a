package app.config;

public class FlagConfig {
    public boolean enabled;

    public int limit;
    public int threshold;
}
