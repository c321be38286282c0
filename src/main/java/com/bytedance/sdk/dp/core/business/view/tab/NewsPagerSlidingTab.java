package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip of a {@link ViewPager}: one text per page (from {@link NewsTabFragPagerAdapter#getTab(int)}, or the
 * page title), the selected one in its own colour and size, an indicator under it that follows the paging.
 */
public class NewsPagerSlidingTab extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mDelegateListener;
    private final PageListener mPageListener = new PageListener();
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private int mCurrentPosition = 0;
    private float mCurrentOffset = 0f;
    private int mSelectedPosition = 0;

    private int mTextColorNormal = Color.GRAY;
    private int mTextColorSelected = Color.BLACK;
    private int mTextSize;
    private int mTextSizeSelected;
    private int mIndicatorColor = Color.RED;
    private int mIndicatorWidth = 0;
    private int mIndicatorHeight;
    private int mBottomDividerColor = 0;
    private int mBottomDividerHeight;
    private int mTabPadding;
    private boolean mRoundCorner = false;
    private boolean mEnableIndicatorScale = true;
    private boolean mEnableIndicatorAnim = true;
    private boolean mEnableScroll = true;
    private int mThreshold = 0;

    public NewsPagerSlidingTab(Context context) {
        this(context, null);
    }

    public NewsPagerSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsPagerSlidingTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        mTextSizeSelected = mTextSize;
        mIndicatorHeight = (int) (3 * density);
        mBottomDividerHeight = Math.max(1, (int) (0.5f * density));
        mTabPadding = (int) (12 * density);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setStyle(Paint.Style.FILL);
    }

    public void setTabTextColorNormal(int color) {
        mTextColorNormal = color;
        updateTabStyles();
    }

    public void setTabTextColorSelected(int color) {
        mTextColorSelected = color;
        updateTabStyles();
    }

    public void setTextSize(int px) {
        mTextSize = px;
        updateTabStyles();
    }

    public void setTextSizeSelected(int px) {
        mTextSizeSelected = px;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorWidth(int px) {
        mIndicatorWidth = px;
        invalidate();
    }

    public void setIndicatorWidth(float px) {
        setIndicatorWidth((int) px);
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    /**
     * @param enable false: the indicator jumps to the selected tab instead of following the paging
     */
    public void setEnableIndicatorAnim(boolean enable) {
        mEnableIndicatorAnim = enable;
        invalidate();
    }

    /**
     * @param enable false: the strip does not scroll and its tabs share its width
     */
    public void setEnableScroll(boolean enable) {
        mEnableScroll = enable;
        notifyDataSetChanged();
    }

    /**
     * The tabs share the strip's width while there are at most {@code threshold} of them.
     */
    public void setThreShold(int threshold) {
        mThreshold = threshold;
        notifyDataSetChanged();
    }

    public void setTabContainerGravity(int gravity) {
        mTabsContainer.setGravity(gravity);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return mEnableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return mEnableScroll && super.onTouchEvent(ev);
    }

    public void setBottomDividerColor(int color) {
        mBottomDividerColor = color;
        invalidate();
    }

    public void setRoundCornor(boolean roundCorner) {
        mRoundCorner = roundCorner;
        invalidate();
    }

    public void setEnableIndicatorScale(boolean enable) {
        mEnableIndicatorScale = enable;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
            mAdapter = null;
        }
        mViewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(mPageListener);
        mAdapter = pager.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        if (mViewPager == null || mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        boolean share = !mEnableScroll || count <= mThreshold;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setPadding(mTabPadding, 0, mTabPadding, 0);
            tv.setText(titleOf(i));
            if (mAdapter instanceof NewsTabFragPagerAdapter) {
                Tab tab = ((NewsTabFragPagerAdapter) mAdapter).getTab(i);
                if (tab != null) {
                    tab.mView = tv;
                }
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabsContainer.addView(tv, share
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mSelectedPosition = mCurrentPosition = Math.min(mViewPager.getCurrentItem(), Math.max(0, count - 1));
        mCurrentOffset = 0f;
        updateTabStyles();
    }

    private CharSequence titleOf(int position) {
        if (mAdapter instanceof NewsTabFragPagerAdapter) {
            Tab tab = ((NewsTabFragPagerAdapter) mAdapter).getTab(position);
            return tab == null ? "" : tab.getText();
        }
        CharSequence title = mAdapter.getPageTitle(position);
        return title == null ? "" : title;
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View child = mTabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                boolean selected = i == mSelectedPosition;
                tv.setTextColor(selected ? mTextColorSelected : mTextColorNormal);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSizeSelected : mTextSize);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position) {
        View child = mTabsContainer.getChildAt(position);
        if (child != null) {
            smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (mBottomDividerColor != 0) {
            mDividerPaint.setColor(mBottomDividerColor);
            canvas.drawRect(getScrollX(), height - mBottomDividerHeight, getScrollX() + getWidth(), height,
                    mDividerPaint);
        }
        int position = mEnableIndicatorAnim ? mCurrentPosition : mSelectedPosition;
        float offset = mEnableIndicatorAnim ? mCurrentOffset : 0f;
        View current = mTabsContainer.getChildAt(position);
        if (current == null) {
            return;
        }
        float center = (current.getLeft() + current.getRight()) / 2f;
        float width = mIndicatorWidth > 0 ? mIndicatorWidth : current.getWidth();
        View next = mTabsContainer.getChildAt(position + 1);
        if (next != null && offset > 0f) {
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            center = center + (nextCenter - center) * offset;
            if (mEnableIndicatorScale) {
                width = width * (1f + (float) Math.sin(Math.PI * offset));
            }
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        mRect.set(center - width / 2f, height - mIndicatorHeight - mBottomDividerHeight, center + width / 2f,
                height - mBottomDividerHeight);
        if (mRoundCorner) {
            canvas.drawRoundRect(mRect, mIndicatorHeight / 2f, mIndicatorHeight / 2f, mIndicatorPaint);
        } else {
            canvas.drawRect(mRect, mIndicatorPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            scrollToChild(position);
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
                mCurrentPosition = mViewPager.getCurrentItem();
                mCurrentOffset = 0f;
                invalidate();
            }
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * A tab: the id of what its page shows (e.g. a category) and its text.
     */
    public static class Tab {
        private final String mId;
        private String mText;
        private TextView mView;

        public Tab(String id, String text) {
            mId = id;
            mText = text;
        }

        public String getId() {
            return mId;
        }

        public String getText() {
            return mText;
        }

        /**
         * Changes the text, on the strip too.
         */
        public void setText(String text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
        }

    }
}
