/*
 * Gives every fragment lifecycle callback a default that does nothing, so a plain object can act
 * as a fragment's logic while a real fragment forwards its callbacks to it. onCreateView,
 * getResources and getArguments return null here, so a subclass that overrides nothing gives its
 * host fragment no view.
 */
package com.bytedance.ug.sdk.luckycat.api.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsLifeProxy {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onAttach(Context context) {
    }

    public void onDetach() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public Resources getResources() {
        return null;
    }

    public Bundle getArguments() {
        return null;
    }

    /**
     * The bundle is dropped here; a subclass that wraps a real fragment overrides this to store it
     * on that fragment.
     */
    public void setArguments(Bundle bundle) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Does nothing here; a subclass overrides it to send the request to its host fragment.
     */
    public void requestPermissions(String[] permissions, int requestCode) {

    }
}
