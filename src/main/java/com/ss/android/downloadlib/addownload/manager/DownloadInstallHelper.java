/*
 * Fills in the install status of each DownloadInstallInfo off the main thread and then hands the
 * same list to a callback. doInBackground asks ToolUtils for each entry's status from its package
 * name, version code and version name, and writes the result into that entry in place.
 * onPostExecute then passes the updated list to the callback on the main thread.
 */
package com.ss.android.downloadlib.addownload.manager;

import android.os.AsyncTask;

import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.downloadlib.utils.ToolUtils;

import java.util.List;

public class DownloadInstallHelper extends AsyncTask<Void, Void, Void> {
    public interface DownloadInstallCallback {
        void onInstallQueryComplete(List<DownloadInstallInfo> queryList);
    }

    private List<DownloadInstallInfo> mQueryList;
    private DownloadInstallCallback mCallback;

    public DownloadInstallHelper(List<DownloadInstallInfo> queryList, DownloadInstallCallback callback) {
        mQueryList = queryList;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // With no list nothing is queried, but onPostExecute still calls the callback, passing
        // null.
        if (mQueryList == null) {
            return null;
        }
        for (DownloadInstallInfo info : mQueryList) {
            info.setInstallStatus(ToolUtils.getInstalledAppStatus(info.getAppPackageName(), info.getVersionCode(), info.getVersionName()));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mCallback != null) {
            mCallback.onInstallQueryComplete(mQueryList);
        }
    }
}
