package com.bytedance.geckox.statistic.model;

import java.util.ArrayList;
import java.util.List;

public class PackageStatistic {
    public String channel;
    public String accessKey;
    public String groupName;
    public Integer requestType;
    public String apiVersion;
    public int networkState;
    public String downloadUrl;
    public String patchUrl;
    public long fullPackageId;
    public long patchId;
    public boolean success;
    public long endTime;
    public String errorMessage;
    public boolean downloadSuccess;
    public long downloadStartTime;
    public long downloadEndTime;
    public final List<StatisticModel.PackageStatisticModel.DownloadFailRecords> downloadFailRecords = new ArrayList<>();
    public boolean fullDownloadSuccess;
    public long fullDownloadEndTime;
    public String fullDownloadError;
    public boolean patchSuccess;
    public long patchEndTime;
    public String patchErrorMessage;
    public boolean patchDownloadSuccess;
    public long patchDownloadStartTime;
    public long patchDownloadEndTime;
    public final List<StatisticModel.PackageStatisticModel.DownloadFailRecords> patchDownloadFailRecords = new ArrayList<>();
    public boolean patchVerifySuccess;
    public long patchVerifyEndTime;
    public String patchVerifyError;
    public boolean patchProcessSuccess;
    public String patchProcessError;
    public long patchUnzipTime;
    public long patchApplyTime;
}
