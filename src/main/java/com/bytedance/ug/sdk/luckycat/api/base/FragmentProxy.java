/*
 * Runs an AbsLifeProxy subclass inside either a support-library fragment or a platform fragment.
 * getFragment or getFragment2 creates the matching host (FragmentV4 or FragmentV11) on first call,
 * links it back to this proxy, and the host then forwards its lifecycle calls here. getActivity,
 * getContext, getArguments, isAdded and permission requests are answered by the host, and the
 * support host wins when both are set. Visibility combines three flags set by setUserVisibleHint,
 * onHiddenChanged and onResume/onPause, and onFragmentShow or onFragmentHide fires only when that
 * combined value flips.
 */
package com.bytedance.ug.sdk.luckycat.api.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public abstract class FragmentProxy extends AbsLifeProxy implements ITaskTabFragment {
    private static final String TAG = "FragmentProxy";

    /**
     * findById searches under this view, so it must be set before findById is called.
     */
    protected View mContentView;

    /**
     * Cached from onAttach or filled lazily by getActivity from the host; cleared in onDetach.
     */
    private Activity mActivity;

    private boolean mResumed = false;
    /**
     * The hint starts true, so a fragment that never receives setUserVisibleHint counts as visible
     * once it is resumed and not hidden.
     */
    private boolean mIsVisibleHint = true;
    private boolean mHidden = false;
    /**
     * Last value that was reported. It starts false, so the first time all three conditions hold,
     * onFragmentShow fires.
     */
    private boolean mVisible = false;

    /**
     * Host fragments, created on demand by getFragment and getFragment2.
     */
    protected Fragment mFragment;
    protected android.app.Fragment mFragmentApp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context is not an Activity the cast throws, the throwable is swallowed, and
        // getActivity later falls back to the host fragment.
        try {
            mActivity = (Activity) context;
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * True once a support host exists, for example after getFragment has been called.
     */
    public boolean isV4Support() {
        return mFragment != null;
    }

    public boolean isAdded() {
        if (mFragment != null) {
            return mFragment.isAdded();
        } else if (mFragmentApp != null) {
            return mFragmentApp.isAdded();
        } else {
            return false;
        }
    }

    public Activity getActivity() {
        // Resolved lazily and then cached, so later calls skip the host lookup.
        if (mActivity == null) {
            if (mFragment != null) {
                mActivity = mFragment.getActivity();
            } else if (mFragmentApp != null) {
                mActivity = mFragmentApp.getActivity();
            }
        }
        return mActivity;
    }

    public Context getContext() {
        Context context = null;
        if (mFragment != null) {
            context = mFragment.getContext();
        } else if (mFragmentApp != null) {
            // Platform Fragment.getContext exists only from API 23; on older levels the host
            // activity serves as the context.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                context = mFragmentApp.getContext();
            } else {
                context = mFragmentApp.getActivity();
            }
        }
        // Used when no host is set or the host returns no context.
        if (context == null && mActivity != null) {
            context = mActivity;
        }
        return context;
    }

    public <T extends View> T findById(int id) {
        return (T) mContentView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleHint = isVisibleToUser;

        onVisibilityChanged();

        Logger.i(TAG, "setUserVisibleHint = " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;

        onVisibilityChanged();

        Logger.i(TAG, "onHiddenChanged = " + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;

        onVisibilityChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;

        onVisibilityChanged();

        Logger.i(TAG, "frag proxy pause");
    }

    private void onVisibilityChanged() {
        // Visible means hinted visible, resumed and not hidden. For example, while resumed with
        // the hint true, onHiddenChanged(true) turns this false and fires onFragmentHide once; an
        // onPause after that changes nothing, because the value does not flip again.
        boolean newVisible = mIsVisibleHint && mResumed && !mHidden;
        if (newVisible != mVisible) {
            mVisible = newVisible;

            if (newVisible) {
                onFragmentShow();
            } else {
                onFragmentHide();
            }
        }
    }

    public boolean isFragVisible() {
        return mVisible;
    }

    @Override
    public Bundle getArguments() {
        if (mFragment != null) {
            return mFragment.getArguments();
        } else if (mFragmentApp != null) {
            return mFragmentApp.getArguments();
        }
        // No host yet, so the base returns null.
        return super.getArguments();
    }

    @Override
    public void setArguments(Bundle bundle) {
        // The base call does nothing, so the bundle is kept only if a host already exists;
        // arguments set before getFragment or getFragment2 are not stored.
        super.setArguments(bundle);
        if (mFragment != null) {
            mFragment.setArguments(bundle);
        } else if (mFragmentApp != null) {
            mFragmentApp.setArguments(bundle);
        }
    }

    @Override
    public Resources getResources() {
        // Resolved through getContext, so it depends on a host or a cached activity.
        return getContext().getResources();
    }

    protected void onFragmentShow() {
        Logger.d(getClass().getSimpleName(), "onFragmentShow");
    }

    protected void onFragmentHide() {
        Logger.d(getClass().getSimpleName(), "onFragmentHide");
    }

    protected FragmentManager getFragmentManagerV4() {
        if (mFragment != null) {
            return mFragment.getChildFragmentManager();
        } else {
            return null;
        }
    }

    protected android.app.FragmentManager getFragmentManagerV11() {
        if (mFragmentApp != null) {
            // Platform fragments have a child manager only from API 17; below that, the host's own
            // manager is returned.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return mFragmentApp.getChildFragmentManager();
            } else {
                return mFragmentApp.getFragmentManager();
            }
        } else {
            return null;
        }
    }

    /**
     * Reuses the support host and relinks it to this proxy if it is a FragmentV4. Otherwise it
     * creates a FragmentV4 bound to this proxy and keeps it, so later calls return the same
     * instance.
     */
    public Fragment getFragment() {
        if (mFragment != null) {
            if (mFragment instanceof FragmentV4) {
                ((FragmentV4) mFragment).setFragProxy(this);
            }
            return mFragment;
        } else {
            FragmentV4 fragment = new FragmentV4();
            fragment.setFragProxy(this);
            mFragment = fragment;
            return mFragment;
        }
    }

    /**
     * Same as getFragment, but for a platform host built as a FragmentV11.
     */
    public android.app.Fragment getFragment2() {
        if (mFragmentApp != null) {
            if (mFragmentApp instanceof FragmentV11) {
                ((FragmentV11) mFragmentApp).setFragProxy(this);
            }
            return mFragmentApp;
        } else {
            FragmentV11 fragment = new FragmentV11();
            fragment.setFragProxy(this);
            mFragmentApp = fragment;
            return mFragmentApp;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        super.requestPermissions(permissions, requestCode);

        if (mFragment != null) {
            mFragment.requestPermissions(permissions, requestCode);
        } else if (mFragmentApp != null) {
            // Platform Fragment.requestPermissions exists only from API 23; below that the request
            // is only logged, so no result callback follows.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                mFragmentApp.requestPermissions(permissions, requestCode);
            } else {
                Logger.i(TAG, "Call requestPermissions of platform fragment on API Level < 23.");
            }
        }
    }

    /**
     * The ITaskTabFragment hooks are empty; subclasses override the ones they need.
     */
    @Override
    public void setTaskTabCallback(ITaskTabCallback callback) {

    }

    @Override
    public void onTabRefresh() {

    }

    @Override
    public void onTabVisible() {

    }

    @Override
    public void onTabInvisible() {

    }
}
