package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One channel's package as the check answers it: the version and where its full zip (or patch) is. */
public class UpdatePackage {
    @SerializedName("channel")
    private String channel;
    @SerializedName("version")
    private long version;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("package_type")
    private int packageType;
    @SerializedName("full_package")
    private Package fullPackage;
    @SerializedName("patch")
    private Package patch;
    private String accessKey;
    private long localVersion;

    public UpdatePackage() {
    }

    public UpdatePackage(String accessKey, String channel, long localVersion) {
        this.accessKey = accessKey;
        this.channel = channel;
        this.localVersion = localVersion;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public long getVersion() {
        return version;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public String getGroupName() {
        return groupName;
    }

    /** 0: a zip of the channel's files, 1: a single file. */
    public int getPackageType() {
        return packageType;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public Package getPatch() {
        return patch;
    }

    public static class Package {
        @SerializedName("id")
        private long id;
        @SerializedName("url_list")
        private List<String> urlList;
        @SerializedName("md5")
        private String md5;
        @SerializedName("length")
        private long length;

        public long getId() {
            return id;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public String getMd5() {
            return md5;
        }

        public long getLength() {
            return length;
        }
    }
}
