/*
 * Paired init failure codes and messages passed to onInitFailed. The init items turn a code into a
 * string with + "" before reporting it, for example 1 becomes "1".
 */
package com.ss.union.game.sdk.core.base.init.constant;

/**
 * 初始化结果回调相关常量数据
 */
public class InitResultCodes {
    /**
     * 无网络
     */
    public static final int codeNoNetwork = 1;
    public static final String msgNoNetwork = "无网络";
    /**
     * 初始化过程中重复调用
     */
    public static final int codeRepeatCall = 2;
    public static final String msgRepeatCall = "初始化过程中重复调用";
    /**
     * 初始化已成功重复调用
     */
    public static final int codeAlreadyInited = 3;
    public static final String msgAlreadyInited = "初始化已成功重复调用";
    /**
     * 调用参数错误
     */
    public static final int codeParamError = 4;
    public static final String msgParamError = "参数错误";
}
