package com.bytedance.sdk.dp;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * What the draw (vertical video) page tells the host; override the events of interest.
 */
public abstract class IDPDrawListener {

    public void onDPVideoPlay(Map<String, Object> data) {
    }

    public void onDPVideoPause(Map<String, Object> data) {
    }

    public void onDPVideoContinue(Map<String, Object> data) {
    }

    public void onDPVideoCompletion(Map<String, Object> data) {
    }

    public void onDPVideoOver(Map<String, Object> data) {
    }

    public void onDPReportResult(boolean isSucceed) {
    }

    public void onDPReportResult(boolean isSucceed, Map<String, Object> data) {
    }

    public void onDPRefreshFinish() {
    }

    public void onDPPageChange(int position) {
    }

    public void onDPPageChange(int position, Map<String, Object> data) {
    }

    public void onDPListDataChange(Map<String, Object> data) {
    }

    public void onDPSeekTo(int position, long time) {
    }

    public void onDPClickAvatar(Map<String, Object> data) {
    }

    public void onDPClickAuthorName(Map<String, Object> data) {
    }

    public void onDPClickComment(Map<String, Object> data) {
    }

    public void onDPClickLike(boolean isLike, Map<String, Object> data) {
    }

    public void onDPClickShare(Map<String, Object> data) {
    }

    public View onCreateQuizView(ViewGroup container) {
        return null;
    }

    public void onQuizBindData(View view, List<String> options, int answer, int lastAnswer,
                               IDPQuizHandler handler, Map<String, Object> data) {
    }
}
