/*
 * Integer task page codes; AwardTaskManager matches its page string against the two read and two
 * watch codes to choose the done-task.
 */
package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

public class TaskTypes {
    public static int taskTypeBase = 1001;
    public static int taskTypeSecond = 1002;
    public static int taskTypeThird = 1003;
    public static int taskTypeFourth = 1004;
    public static int taskTypeReadA = 1011;
    public static int taskTypeReadB = 1012;
    public static int taskTypeWatchA = 1021;
    public static int taskTypeWatchB = 1022;
}
