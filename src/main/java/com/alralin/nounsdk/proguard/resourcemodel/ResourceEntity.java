/*
 * Holds one downloadable version of a named resource as parsed from the query response: version,
 * operation code, download URL, size, md5, optional SDK version range, resource and project names,
 * and a cache path. It is Serializable so ResourceStore can store it through Serializer, and its
 * VersionRange field is Serializable too.
 */
package com.alralin.nounsdk.proguard.resourcemodel;

import java.io.Serializable;

public class ResourceEntity implements Serializable {

    private int version;
    /**
     * Has no getter; it is only kept and shown by toString.
     */
    private int operation;
    private String url;
    private long size;
    private String md5;
    /**
     * Null when the response carried no sdk_version_range.
     */
    private VersionRange versionRange;
    private String resource;
    private String project;
    /**
     * Built by ResourceQuery as project/resource/version and passed in as the constructor's path
     * argument.
     */
    private String cacheRelativePath;

    public ResourceEntity(int version, int operation, String url, long size, String md5, VersionRange versionRange, String resource, String project, String path) {
        this.version = version;
        this.operation = operation;
        this.url = url;
        this.size = size;
        this.md5 = md5;
        this.versionRange = versionRange;
        this.resource = resource;
        this.project = project;
        this.cacheRelativePath = path;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public VersionRange getVersionRange() {
        return versionRange;
    }

    public String getResource() {
        return resource;
    }

    public String getProject() {
        return project;
    }

    public String getCacheRelativePath() {
        return cacheRelativePath;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the field names.
        return "ResourceEntity{" +
                "mVersion=" + version +
                ", mOperation=" + operation +
                ", mUrl='" + url + '\'' +
                ", mSize=" + size +
                ", mMd5='" + md5 + '\'' +
                ", mVersionRange=" + versionRange +
                ", mResource='" + resource + '\'' +
                ", mProject='" + project + '\'' +
                ", mCacheRelativePath='" + cacheRelativePath + '\'' +
                '}';
    }
}
