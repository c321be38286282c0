/*
 * Holds inclusive minimum and maximum version bounds and tests dotted numeric version strings
 * against them.
 */
package com.alralin.nounsdk.proguard.resourcemodel;

import java.io.Serializable;

public class VersionRange implements Serializable {

    String minVersion;
    String maxVersion;

    public VersionRange(String min, String max) {
        this.minVersion = min;
        this.maxVersion = max;
    }

    /**
     * A bound equal to "all" is ignored; otherwise both bounds are inclusive.
     */
    public boolean isInRange(String version) {
        return (minVersion.equals("all") || compareVersions(version, minVersion) >= 0)
                && (maxVersion.equals("all") || compareVersions(version, maxVersion) <= 0);
    }

    /**
     * Compares segment by segment as integers, so "1.10" is newer than "1.9". When one string runs
     * out first, it ranks lower: "1.2" versus "1.2.0" gives -1. A non-numeric segment throws
     * NumberFormatException.
     */
    private int compareVersions(String version1, String version2) {
        String[] v1Parts = version1.split("\\.");
        String[] v2Parts = version2.split("\\.");
        int lenMax = Math.max(v1Parts.length, v2Parts.length);
        for (int i = 0; i < lenMax; i++) {
            if (i >= v1Parts.length)return -1;
            if (i >= v2Parts.length) return 1;
            if (Integer.parseInt(v1Parts[i]) < Integer.parseInt(v2Parts[i])) return -1;
            if (Integer.parseInt(v1Parts[i]) > Integer.parseInt(v2Parts[i])) return 1;
        }
        return 0;
    }

}
