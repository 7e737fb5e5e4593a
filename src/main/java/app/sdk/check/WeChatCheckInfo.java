/*
 * Holds the WeChat check outcome and renders it as the label, SUCCESS or FAIL, then the collected
 * details text.
 */
package app.sdk.check;

public class WeChatCheckInfo extends CheckInfo  {
    public WeChatCheckInfo() {
        label = "WECHAT";
    }

    public boolean configSuccess;
    public String details;

    @Override
    public String buildDescription() {
        return "【"+ label +"】" + "\n" +
                "config status："+ (configSuccess ? "SUCCESS" : "FAIL") + "\n" +
                details;
    }
}
