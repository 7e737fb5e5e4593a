/*
 * Builds a minimal AdInfoReport that holds only the entrance name as trace id and the scene as
 * position id, with empty source and platform ids.
 */
package com.to.adsdk.adloader;

import app.ad.AdInfoReport;

public class ReportEventFactory {

    public static AdInfoReport create(String entranceName, String scene) {
        AdInfoReport reportInfo = new AdInfoReport.AdInfoReportBuilder()
                .adSource("")
                .adTraceId(entranceName)
                .platformAdId("")
                .adPosId(scene)
                .build();
        return reportInfo;
    }

}
