/*
 * Check record for one attribution outcome, labelled "ACTION". It carries a success flag, an error
 * message and the attribution config, and buildDescription formats them as multi-line text.
 */
package app.action.result;

import app.action.AttributionInfo;
import app.sdk.check.CheckInfo;

public class ActionResult extends CheckInfo {

    public boolean success;
    public String errorMsg;
    public AttributionInfo attribution;

    public ActionResult(AttributionInfo attribution) {
        label = "ACTION";
        this.attribution = attribution;
    }

    @Override
    public String buildDescription() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("【").append(label).append("】").append("\n");
        buffer.append("Status：").append(success ? "SUCCESS" : "FAIL").append("\n");
        // The error line appears only on failure. A null attribution simply leaves out the config
        // block.
        if (!success) {
            buffer.append("errorMsg：").append(errorMsg).append("\n");
        }
        if (attribution != null) {
            buffer.append(attribution.toString());
        }
        return buffer.toString();
    }
}
