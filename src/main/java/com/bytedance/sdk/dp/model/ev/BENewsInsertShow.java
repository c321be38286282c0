/*
 * Event carrying an ad object, a result code, a code id and an optional end task; execEndTask()
 * runs the task at most once and then drops it.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BENewsInsertShow extends BusEvent {

    private volatile Object mAd;
    private volatile Runnable mTask;
    private int mCode;
    private String mCodeId;

    public Object getAd() {
        return mAd;
    }

    public void setAd(Object ad) {
        this.mAd = ad;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public void setCodeId(String codeId) {
        this.mCodeId = codeId;
    }

    public void setTask(Runnable task) {
        this.mTask = task;
    }

    /**
     * A second call does nothing because the task is cleared after it runs; if run() throws, the
     * task stays set.
     */
    public void execEndTask() {
        if (mTask != null) {
            mTask.run();
            mTask = null;
        }
    }
}
