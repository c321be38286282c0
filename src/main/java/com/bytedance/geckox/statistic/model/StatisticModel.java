package com.bytedance.geckox.statistic.model;

public class StatisticModel {
    public static class PackageStatisticModel {
        public static class DownloadFailRecords {
            public final String url;
            public final String msg;
            public final long duration;

            public DownloadFailRecords(String url, String msg, long duration) {
                this.url = url;
                this.msg = msg;
                this.duration = duration;
            }
        }
    }
}
