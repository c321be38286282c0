package com.volcengine.onekit.service;

import a.a.a.c.ThreadPoolConfig;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;

/**
 * 线程池工厂，用于获取对应的线程池
 */
public interface ThreadFactory {

    /**
     * 获取默认的 executor
     */
    ExecutorService getDefaultExector(String type);

    /**
     * 获取定长的 executor 线程池
     */
    ExecutorService getFixedExecutor(String type);

    /**
     * 获取串行的 executor 线程池
     */
    ExecutorService getSerialExecutor(String type);

    /**
     * 获取后台的 executor 线程池
     */
    ExecutorService getBackgroundExecutor(String type);

    /**
     * 获取 IO 线程池
     */
    ExecutorService getIOExcutor(String type);

    /**
     * 获取定时任务线程池
     */
    ExecutorService getScheduledExecutor(String type);


    /**
     * 获取一个新的 executor
     */
    ExecutorService getNewExecutor(String type);

    /**
     * This works like getNewExecutor(String), but the new executor takes its settings from
     * poolConfig instead of defaults.
     */
    ExecutorService getNewExecutor(String type, ThreadPoolConfig poolConfig);

    /**
     * 获取默认的 HandlerThread
     */
    HandlerThread getDefaultHandlerThread(String type);

    /**
     * 创建一个新的 HandlerThread
     */
    HandlerThread getNewHandlerThread(String type, String name);

    /**
     * 创建一个指定优先级的新 HandlerThread
     */
    HandlerThread getNewHandlerThread(String type, String name, int priority);
}
