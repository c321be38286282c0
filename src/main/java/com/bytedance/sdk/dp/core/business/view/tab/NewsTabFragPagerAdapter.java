package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.bunews.DPNewsOneTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab strip: each page is a {@link FragProxy} the {@link FragFactory} makes when first shown, put
 * in as a support-library or platform fragment, matching the fragment manager given.
 */
public class NewsTabFragPagerAdapter extends PagerAdapter {
    private final android.support.v4.app.FragmentManager mFragmentManager;
    private final android.app.FragmentManager mFragmentManagerApp;
    private final FragFactory mFactory;
    private final List<NewsTabFragDelegate> mDelegates = new ArrayList<>();

    private android.support.v4.app.FragmentTransaction mTransaction;
    private android.app.FragmentTransaction mTransactionApp;
    private Object mPrimaryItem;

    public NewsTabFragPagerAdapter(Context context, android.support.v4.app.FragmentManager fm, FragFactory factory) {
        mFragmentManager = fm;
        mFragmentManagerApp = null;
        mFactory = factory;
    }

    public NewsTabFragPagerAdapter(Context context, android.app.FragmentManager fm, FragFactory factory) {
        mFragmentManager = null;
        mFragmentManagerApp = fm;
        mFactory = factory;
    }

    private boolean isV4() {
        return mFragmentManager != null;
    }

    public void setFragments(List<NewsTabFragDelegate> delegates) {
        mDelegates.clear();
        if (delegates != null) {
            mDelegates.addAll(delegates);
        }
        notifyDataSetChanged();
    }

    public NewsPagerSlidingTab.Tab getTab(int position) {
        if (position < 0 || position >= mDelegates.size()) {
            return null;
        }
        return mDelegates.get(position).getTab();
    }

    public int getNewsFragmentsSize() {
        return mDelegates.size();
    }

    public DPNewsOneTabFragment getNewsFragment(int position) {
        if (position < 0 || position >= mDelegates.size()) {
            return null;
        }
        NewsTabFragDelegate delegate = mDelegates.get(position);
        if (delegate.getFragProxy() == null) {
            delegate.setFragProxy(mFactory.newItemFragment(isV4(), position));
        }
        return (DPNewsOneTabFragment) delegate.getFragProxy();
    }

    public String getTabIdByPosition(int position) {
        NewsPagerSlidingTab.Tab tab = getTab(position);
        return tab == null ? null : tab.getId();
    }

    public int getTabPositionById(String id) {
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).getTab().getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void refresh(int position) {
        FragProxy proxy = getNewsFragment(position);
        if (proxy != null) {
            proxy.refresh();
        }
    }

    public void scrollToTop(int position) {
        FragProxy proxy = getNewsFragment(position);
        if (proxy != null) {
            proxy.scrollToTop();
        }
    }

    @Override
    public int getCount() {
        return mDelegates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NewsPagerSlidingTab.Tab tab = getTab(position);
        return tab == null ? "" : tab.getText();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsTabFragDelegate delegate = mDelegates.get(position);
        FragProxy proxy = delegate.getFragProxy();
        if (proxy == null) {
            proxy = mFactory.newItemFragment(isV4(), position);
            delegate.setFragProxy(proxy);
        }
        if (isV4()) {
            android.support.v4.app.Fragment fragment = proxy.getFragment();
            if (mTransaction == null) {
                mTransaction = mFragmentManager.beginTransaction();
            }
            if (fragment != mPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            if (fragment.isDetached()) {
                mTransaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                mTransaction.add(container.getId(), fragment);
            }
            return fragment;
        }
        android.app.Fragment fragment = proxy.getFragment2();
        if (mTransactionApp == null) {
            mTransactionApp = mFragmentManagerApp.beginTransaction();
        }
        if (fragment != mPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        if (fragment.isDetached()) {
            mTransactionApp.attach(fragment);
        } else if (!fragment.isAdded()) {
            mTransactionApp.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof android.support.v4.app.Fragment) {
            if (mTransaction == null) {
                mTransaction = mFragmentManager.beginTransaction();
            }
            mTransaction.detach((android.support.v4.app.Fragment) object);
        } else if (object instanceof android.app.Fragment) {
            if (mTransactionApp == null) {
                mTransactionApp = mFragmentManagerApp.beginTransaction();
            }
            mTransactionApp.detach((android.app.Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == mPrimaryItem) {
            return;
        }
        if (mPrimaryItem instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) mPrimaryItem).setMenuVisibility(false);
            ((android.support.v4.app.Fragment) mPrimaryItem).setUserVisibleHint(false);
        } else if (mPrimaryItem instanceof android.app.Fragment) {
            ((android.app.Fragment) mPrimaryItem).setMenuVisibility(false);
            ((android.app.Fragment) mPrimaryItem).setUserVisibleHint(false);
        }
        if (object instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) object).setMenuVisibility(true);
            ((android.support.v4.app.Fragment) object).setUserVisibleHint(true);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).setMenuVisibility(true);
            ((android.app.Fragment) object).setUserVisibleHint(true);
        }
        mPrimaryItem = object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitNowAllowingStateLoss();
            mTransaction = null;
        }
        if (mTransactionApp != null) {
            mTransactionApp.commitAllowingStateLoss();
            mFragmentManagerApp.executePendingTransactions();
            mTransactionApp = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) object).getView() == view;
        }
        return object instanceof android.app.Fragment && ((android.app.Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < mDelegates.size(); i++) {
            FragProxy proxy = mDelegates.get(i).getFragProxy();
            if (proxy != null && (isV4() ? proxy.getFragment() : proxy.getFragment2()) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public interface FragFactory {
        FragProxy newItemFragment(boolean isV4Support, int position);
    }
}
