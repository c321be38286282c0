/*
 * Stand-in for the Douyin open SDK core (com.bytedance.sdk.open.aweme): the class name of a Douyin activity.
 */
package com.bytedance.sdk.open.aweme.util;

public class ComponentResolver {
    public static String buildComponentClassName(String packageName, String activityName) {
        if (activityName.startsWith(packageName + ".")) {
            return activityName;
        }
        return packageName + "." + (activityName.startsWith(".") ? activityName.substring(1) : activityName);
    }
}
