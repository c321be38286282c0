/*
 * Holds a multiple-choice question's options, the index of the correct answer and the index of the
 * last answer given. isLegal checks that the correct answer index falls inside the options.
 */
package com.bytedance.sdk.dp.model;

import java.util.ArrayList;
import java.util.List;

public class Quiz {

    private List<String> mOptions = new ArrayList<>();

    /**
     * 正确答案索引
     */
    private int mAnswer = -1;

    /**
     * 上次回答索引
     */
    private int mLastAnswer = -1;

    private int mCap = -1;

    public List<String> getOptions() {
        return mOptions;
    }

    public void setOptions(List<String> options) {
        this.mOptions = options;
    }

    public int getAnswer() {
        return mAnswer;
    }

    public void setAnswer(int answer) {
        this.mAnswer = answer;
    }

    public int getLastAnswer() {
        return mLastAnswer;
    }

    public void setLastAnswer(int lastAnswer) {
        this.mLastAnswer = lastAnswer;
    }

    public int getCap() {
        return mCap;
    }

    public void setCap(int cap) {
        this.mCap = cap;
    }

    /**
     * @return 题目数据合法时返回true
     */
    public boolean isLegal() {
        // Example: with three options, answer 2 is legal, but answer 3 or the default -1 is not.
        // With no options, no answer is legal.
        return !mOptions.isEmpty() && mAnswer >= 0 && mAnswer < mOptions.size();
    }
}
