package com.bytedance.sdk.dp.core.business.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one content view: pulled down (while the content is at its top) past the
 * pull-to-refresh height and let go, it holds the refresh header at the refresh height and tells the
 * {@link OnRefreshListener}; {@link #setRefreshing(boolean) setRefreshing(false)} closes it again. Pushed up while
 * the content is at its bottom, it tells the {@link OnLoadListener} once, until {@link #setLoading(boolean)
 * setLoading(false)}.
 */
public class DPRefreshLayout extends FrameLayout {
    private boolean mNeedStopIntercept = false;
    private boolean mNeedRequestDisallowIntercept = false;
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 250;

    private View mRefreshView;
    private View mLoadView;
    private View mTarget;
    private int mRefreshHeight;
    private int mPullToRefreshHeight;
    private int mRefreshOffset;
    private boolean mRefreshing = false;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private boolean mRefreshEnable = true;
    private boolean mLoading = false;
    private boolean mLoadEnable = true;
    private boolean mRefreshFixedContent = false;
    private boolean mCanSecondFloor = false;
    private float mLoadDownY;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private int mOffset;
    private ValueAnimator mAnimator;

    public DPRefreshLayout(Context context) {
        this(context, null);
    }

    public DPRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (50 * density);
        mPullToRefreshHeight = (int) (55 * density);
    }

    public void setRefreshHeight(int height) {
        mRefreshHeight = height;
        layoutHeader();
    }

    public void setPullToRefreshHeight(int height) {
        mPullToRefreshHeight = height;
    }

    public void setRefreshOffset(int offset) {
        mRefreshOffset = offset;
        applyOffset(mOffset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setLoadEnable(boolean enable) {
        mLoadEnable = enable;
    }

    /**
     * @param fixed true: the content stays in place while the refresh header is pulled down over it
     */
    public void setRefreshFixedContent(boolean fixed) {
        mRefreshFixedContent = fixed;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        if (mLoadView != null) {
            mLoadView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    /**
     * A footer shown at the bottom while more is loading.
     */
    public void setLoadView(View loadView) {
        if (mLoadView != null) {
            removeView(mLoadView);
        }
        mLoadView = loadView;
        if (loadView != null) {
            loadView.setVisibility(mLoading ? VISIBLE : GONE);
            addView(loadView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /**
     * Whether a longer pull opens a second floor; this layout has none, so only false takes effect.
     */
    public void setIsCanSecondFloor(boolean canSecondFloor) {
        mCanSecondFloor = canSecondFloor;
    }

    public void setRefreshView(View refreshView) {
        if (mRefreshView != null) {
            removeView(mRefreshView);
        }
        mRefreshView = refreshView;
        if (refreshView != null) {
            addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(mRefreshHeight, 1),
                    Gravity.TOP));
            applyOffset(mOffset);
        }
    }

    private void layoutHeader() {
        if (mRefreshView != null) {
            LayoutParams lp = (LayoutParams) mRefreshView.getLayoutParams();
            lp.height = Math.max(mRefreshHeight, 1);
            mRefreshView.setLayoutParams(lp);
            applyOffset(mOffset);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing && (refreshing || mOffset == 0)) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            animateTo(mRefreshHeight);
            if (mRefreshView instanceof IRefreshView) {
                ((IRefreshView) mRefreshView).onRefreshing();
            }
        } else {
            animateTo(0);
            if (mRefreshView instanceof IRefreshView) {
                ((IRefreshView) mRefreshView).onReset();
            }
        }
    }

    private View target() {
        if (mTarget == null || mTarget.getParent() != this) {
            mTarget = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshView && child != mLoadView) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    /**
     * Whether the content under the touch point (the view there, or one inside it) can still scroll up.
     */
    private boolean canChildScrollUp(float x, float y) {
        View target = target();
        return target != null && canScrollUpAt(target, x - target.getLeft(), y - target.getTop() - target.getTranslationY());
    }

    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + group.getScrollX();
            float localY = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = localX - child.getLeft() - child.getTranslationX();
                float cy = localY - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUpAt(child, cx, cy);
                }
            }
        }
        return false;
    }

    private void checkLoad(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLoadDownY = ev.getY();
            return;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mOnLoadListener == null || mLoading || !mLoadEnable
                || mLoadDownY - ev.getY() <= mTouchSlop) {
            return;
        }
        View target = target();
        if (target != null && !target.canScrollVertically(1)) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNeedRequestDisallowIntercept && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        checkLoad(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setNeedRequestDisallowIntercept(boolean need) {
        mNeedRequestDisallowIntercept = need;
    }

    public void setNeedStopIntercept(boolean needStopIntercept) {
        mNeedStopIntercept = needStopIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mNeedStopIntercept = false;
        }
        if (mNeedStopIntercept) {
            return false;
        }
        if (!mRefreshEnable || mRefreshing || mRefreshView == null || canChildScrollUp(ev.getX(), ev.getY())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mRefreshEnable || mRefreshing || mRefreshView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                applyOffset((int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mPullToRefreshHeight) {
                    setRefreshing(true);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void applyOffset(int offset) {
        mOffset = offset;
        View target = target();
        if (target != null && !mRefreshFixedContent) {
            target.setTranslationY(offset);
        }
        if (mRefreshView != null) {
            mRefreshView.setTranslationY(offset - mRefreshView.getLayoutParams().height + mRefreshOffset);
            if (!mRefreshing && mRefreshView instanceof IRefreshView) {
                ((IRefreshView) mRefreshView).onPull(offset, mPullToRefreshHeight);
            }
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
