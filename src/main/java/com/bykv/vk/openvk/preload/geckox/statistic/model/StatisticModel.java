package com.bykv.vk.openvk.preload.geckox.statistic.model;

public class StatisticModel {

    public static class PackageStatisticModel {

        public static class DownloadFailRecords {
            public final String url;
            public final String reason;

            public DownloadFailRecords(String url, String reason) {
                this.url = url;
                this.reason = reason;
            }
        }
    }
}
