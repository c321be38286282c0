package com.bytedance.sdk.dp.utils.thread;

public abstract class TTRunnable implements Runnable {
}
