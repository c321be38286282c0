package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DPBanner extends FrameLayout {
    private final ViewPager mViewPager;
    private final List<DPBannerItem> mDataList = new ArrayList<>();
    private DPBannerItemViewFactory mItemFactory;

    public DPBanner(Context context) {
        this(context, null);
    }

    public DPBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mItemFactory == null ? new View(container.getContext())
                        : mItemFactory.createView(container, position, mDataList.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setItemFactory(DPBannerItemViewFactory factory) {
        mItemFactory = factory;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setDataList(List<? extends DPBannerItem> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public int getRealCount() {
        return mDataList.size();
    }

    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index, false);
    }

    public static class DPBannerItem {
    }

    public interface DPBannerItemViewFactory {
        View createView(ViewGroup container, int index, DPBannerItem item);
    }
}
