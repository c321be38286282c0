/*
 * Three priority levels, declared from lowest to highest, so the ordinal rises with priority.
 */
package com.bytedance.news.preload.cache;

public enum Priority {


    /**
     * 低优先级
     */
    LOW,

    /**
     * 普通优先级
     */
    NORMAL,

    /**
     * 高优先级
     */
    HIGH


}
