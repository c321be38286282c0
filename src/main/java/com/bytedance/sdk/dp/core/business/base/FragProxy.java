package com.bytedance.sdk.dp.core.business.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.utils.InnerManager;

/**
 * A page that the host shows as a support-library fragment ({@link #getFragment()}) or as a platform fragment
 * ({@link #getFragment2()}): the fragment hands its life-cycle to this proxy. The page's layout is
 * {@link #getLayoutId()} (a layout id or a View); {@link #initData} runs on create, {@link #initView} and
 * {@link #processLogic} once the view exists, {@link #onFragmentShow}/{@link #onFragmentHide} when the page comes
 * into / goes out of sight (resumed, visible to the user and not hidden).
 */
public abstract class FragProxy implements IDPWidget {
    protected android.support.v4.app.Fragment mFragment;
    protected android.app.Fragment mFragmentApp;
    protected View mContentView;

    private boolean mUserVisible = true;
    private boolean mHidden = false;
    private boolean mResumed = false;
    private boolean mShowing = false;

    protected abstract Object getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected abstract void initView(View rootView);

    protected void processLogic() {
    }

    protected void onFragmentShow() {
    }

    protected void onFragmentHide() {
    }

    @Override
    public android.support.v4.app.Fragment getFragment() {
        if (mFragment == null) {
            mFragment = new InnerFragV4(this);
        }
        return mFragment;
    }

    @Override
    public android.app.Fragment getFragment2() {
        if (mFragmentApp == null) {
            mFragmentApp = new InnerFragApp(this);
        }
        return mFragmentApp;
    }

    public boolean isV4Support() {
        return mFragment != null;
    }

    /**
     * The manager of the fragments laid inside this page (v4), or null.
     */
    public android.support.v4.app.FragmentManager getFragmentManagerV4() {
        return mFragment != null && mFragment.isAdded() ? mFragment.getChildFragmentManager() : null;
    }

    /**
     * The manager of the fragments laid inside this page (android.app), or null.
     */
    public android.app.FragmentManager getFragmentManagerV11() {
        if (mFragmentApp == null || !mFragmentApp.isAdded()) {
            return null;
        }
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                ? mFragmentApp.getChildFragmentManager() : mFragmentApp.getFragmentManager();
    }

    public boolean isAdded() {
        if (mFragment != null) {
            return mFragment.isAdded();
        }
        return mFragmentApp != null && mFragmentApp.isAdded();
    }

    public Activity getMyActivity() {
        if (mFragment != null) {
            return mFragment.getActivity();
        }
        return mFragmentApp != null ? mFragmentApp.getActivity() : null;
    }

    public Context getContext() {
        Context context = null;
        if (mFragment != null) {
            context = mFragment.getContext();
        } else if (mFragmentApp != null) {
            context = mFragmentApp.getActivity();
        }
        return context != null ? context : InnerManager.getContext();
    }

    public Bundle getArguments() {
        if (mFragment != null) {
            return mFragment.getArguments();
        }
        return mFragmentApp != null ? mFragmentApp.getArguments() : null;
    }

    public void setArguments(Bundle args) {
        if (mFragment != null) {
            mFragment.setArguments(args);
        } else if (mFragmentApp != null) {
            mFragmentApp.setArguments(args);
        }
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findById(int id) {
        if (mContentView == null) {
            return null;
        }
        return (T) mContentView.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = getLayoutId();
        if (layout instanceof View) {
            mContentView = (View) layout;
        } else if (layout instanceof Integer) {
            mContentView = inflater.inflate((Integer) layout, container, false);
        } else {
            throw new IllegalStateException("getLayoutId() must return a layout id or a View");
        }
        return mContentView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        processLogic();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
        mResumed = true;
        checkShow();
    }

    public void onPause() {
        mResumed = false;
        checkShow();
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /**
     * Releases what the page holds beyond its fragment's life (called by the host when it drops the widget).
     */
    public void destroy() {
    }

    public void refresh() {
    }

    public void scrollToTop() {
    }

    public void backRefresh() {
    }

    public boolean isFragVisible() {
        return mShowing;
    }

    /**
     * Lays a view over the page's content (the content view must be a ViewGroup).
     */
    protected void addOtherView(View view) {
        if (view != null && mContentView instanceof ViewGroup) {
            ((ViewGroup) mContentView).addView(view);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisible = isVisibleToUser;
        checkShow();
    }

    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
        checkShow();
    }

    private void checkShow() {
        boolean show = mResumed && mUserVisible && !mHidden;
        if (show == mShowing) {
            return;
        }
        mShowing = show;
        if (show) {
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    public static class InnerFragV4 extends android.support.v4.app.Fragment {
        private FragProxy mProxy;

        public InnerFragV4() {
        }

        InnerFragV4(FragProxy proxy) {
            mProxy = proxy;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mProxy != null) {
                mProxy.onCreate(savedInstanceState);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mProxy == null) {
                return null;
            }
            return mProxy.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (mProxy != null) {
                mProxy.onViewCreated(view, savedInstanceState);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (mProxy != null) {
                mProxy.onActivityCreated(savedInstanceState);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mProxy != null) {
                mProxy.onResume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (mProxy != null) {
                mProxy.onPause();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (mProxy != null) {
                mProxy.onStop();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (mProxy != null) {
                mProxy.onDestroyView();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mProxy != null) {
                mProxy.onDestroy();
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (mProxy != null) {
                mProxy.onDetach();
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (mProxy != null) {
                mProxy.setUserVisibleHint(isVisibleToUser);
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (mProxy != null) {
                mProxy.onHiddenChanged(hidden);
            }
        }
    }

    public static class InnerFragApp extends android.app.Fragment {
        private FragProxy mProxy;

        public InnerFragApp() {
        }

        InnerFragApp(FragProxy proxy) {
            mProxy = proxy;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mProxy != null) {
                mProxy.onCreate(savedInstanceState);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mProxy == null) {
                return null;
            }
            return mProxy.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (mProxy != null) {
                mProxy.onViewCreated(view, savedInstanceState);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (mProxy != null) {
                mProxy.onActivityCreated(savedInstanceState);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mProxy != null) {
                mProxy.onResume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (mProxy != null) {
                mProxy.onPause();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (mProxy != null) {
                mProxy.onStop();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (mProxy != null) {
                mProxy.onDestroyView();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mProxy != null) {
                mProxy.onDestroy();
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (mProxy != null) {
                mProxy.onDetach();
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (mProxy != null) {
                mProxy.setUserVisibleHint(isVisibleToUser);
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (mProxy != null) {
                mProxy.onHiddenChanged(hidden);
            }
        }
    }
}
