/*
 * Holds one survey question, its answer options and a chosen answer index, and checks that at
 * least one option exists.
 */
package com.bytedance.sdk.dp.model;

import java.util.ArrayList;
import java.util.List;

public class FeedSurvey {

    private List<String> mOptions = new ArrayList<>();
    private String mQuestion = "";
    /**
     * Starts at -1, which is below any list index; setAnswer stores whatever int it gets and does
     * not check it against the option count.
     */
    private int mAnswer = -1;
    private int mLastAnswer = -1;

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public void setOptions(List<String> options) {
        // Stores the given list as is; if it is null, isLegal throws NullPointerException.
        mOptions = options;
    }

    public int getAnswer() {
        return mAnswer;
    }

    public void setAnswer(int answer) {
        mAnswer = answer;
    }

    /**
     * Only the option list is checked; an empty question or an unset answer still counts as legal.
     */
    public boolean isLegal() {
        return !mOptions.isEmpty();
    }
}
