/*
 * Support-library fragment that hosts an AbsLifeProxy. It forwards each lifecycle callback to the
 * proxy after super has run, returns the proxy's view from onCreateView, and exposes the proxy
 * through getFragProxy. Before forwarding onCreate, it removes every child fragment already held
 * by its child manager, so the proxy starts with no child fragments.
 */
package com.bytedance.ug.sdk.luckycat.api.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentV4 extends Fragment {
    /**
     * Target of all forwarded callbacks. Callbacks that arrive before setFragProxy, for example on
     * an instance the framework recreated, are not forwarded.
     */
    private AbsLifeProxy mFragProxy;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment when
     * restoring state.
     */
    public FragmentV4() {
    }

    /**
     * FragmentProxy.getFragment calls this on every access, which relinks this host to that proxy.
     */
    public void setFragProxy(AbsLifeProxy proxy) {
        mFragProxy = proxy;
    }

    /**
     * Null until a proxy has been linked.
     */
    public AbsLifeProxy getFragProxy() {
        return mFragProxy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // By the time super.onCreate returns, child fragments restored from saved state are
        // already in the child manager. All of them are removed so the proxy builds its children
        // again. commitNowAllowingStateLoss applies the removal synchronously, before the proxy's
        // onCreate runs, and it does not throw if state has already been saved. With no children,
        // an empty transaction is committed.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();

        if (mFragProxy != null) {
            mFragProxy.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mFragProxy != null) {
            mFragProxy.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The proxy's view, which may be null, becomes the fragment's view; super is skipped
        // whenever a proxy is set.
        if (mFragProxy != null) {
            return mFragProxy.onCreateView(inflater, container, savedInstanceState);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFragProxy != null) {
            mFragProxy.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFragProxy != null) {
            mFragProxy.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mFragProxy != null) {
            // Forwarding lets FragmentProxy cache the activity from this context.
            mFragProxy.onAttach(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFragProxy != null) {
            mFragProxy.onDetach();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint, hidden state and resume/pause are all forwarded so FragmentProxy
        // can recompute its combined visibility.
        super.setUserVisibleHint(isVisibleToUser);
        if (mFragProxy != null) {
            mFragProxy.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mFragProxy != null) {
            mFragProxy.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFragProxy != null) {
            mFragProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFragProxy != null) {
            mFragProxy.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mFragProxy != null) {
            mFragProxy.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFragProxy != null) {
            mFragProxy.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragProxy != null) {
            mFragProxy.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFragProxy != null) {
            mFragProxy.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, a request started through FragmentProxy.requestPermissions
        // would never reach the proxy's handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mFragProxy != null) {
            mFragProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
