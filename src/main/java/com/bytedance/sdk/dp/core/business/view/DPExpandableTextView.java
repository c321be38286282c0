package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The description of a draw item: shows a few lines (CONTRACT) or all of them (EXPAND), and tells its listener
 * how many lines the raw content takes and whether some are hidden.
 */
public class DPExpandableTextView extends TextView {
    private static final int MAX_LINES_CONTRACT = 2;

    public enum StatusType {
        EXPAND, CONTRACT
    }

    public interface OnLineCountListener {
        void onLineCount(int lineCount, boolean hasMore);
    }

    private StatusType mStatus = StatusType.CONTRACT;
    private OnLineCountListener mLineCountListener;
    private String mRawContent = "";
    private int mLineCount;

    public DPExpandableTextView(Context context) {
        this(context, null);
    }

    public DPExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLineCountListener(OnLineCountListener listener) {
        mLineCountListener = listener;
    }

    public void setRawContent(String content) {
        mRawContent = content == null ? "" : content;
        mStatus = StatusType.CONTRACT;
        setMaxLines(Integer.MAX_VALUE);
        setText(mRawContent);
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                mLineCount = layout == null ? getLineCount() : layout.getLineCount();
                if (mStatus == StatusType.CONTRACT) {
                    setMaxLines(MAX_LINES_CONTRACT);
                }
                if (mLineCountListener != null) {
                    mLineCountListener.onLineCount(mLineCount, canExpand());
                }
            }
        });
    }

    public boolean canExpand() {
        return mLineCount > MAX_LINES_CONTRACT;
    }

    public StatusType getStatus() {
        return mStatus;
    }

    public void action(StatusType status) {
        mStatus = status;
        setMaxLines(status == StatusType.EXPAND ? Integer.MAX_VALUE : MAX_LINES_CONTRACT);
        setText(mRawContent);
    }
}
