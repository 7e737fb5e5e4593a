/*
 * Base for check results: a label plus subclass-built description text.
 */
package app.sdk.check;

public abstract class CheckInfo {
    public String label;

    /**
     * 构建出描述字符串
     */
    public abstract String buildDescription();
}
