package com.bytedance.geckox.listener;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

public class GeckoUpdateListener {
    public void onCheckServerVersionSuccess(Map<String, Long> result, Map<String, List<UpdatePackage>> updatePackages) {
    }

    public void onCheckRequestIntercept(int code, Map<String, Long> result, Throwable e) {
    }

    public void onCheckServerVersionFail(Map<String, Long> result, Throwable e) {
    }

    public void onUpdateStart(UpdatePackage updatePackage) {
    }

    public void onDownloadSuccess(UpdatePackage updatePackage) {
    }

    public void onDownloadFail(UpdatePackage updatePackage, Throwable e) {
    }

    public void onActivateSuccess(UpdatePackage updatePackage) {
    }

    public void onActivateFail(UpdatePackage updatePackage, Throwable e) {
    }

    public void onUpdateSuccess(String channel, long version) {
    }

    public void onUpdateSuccess(UpdatePackage updatePackage, long version) {
    }

    public void onUpdateFailed(String channel, Throwable e) {
    }

    public void onUpdateFailed(UpdatePackage updatePackage, Throwable e) {
    }

    /** The whole check-and-update run is over. */
    public void onUpdateFinish() {
    }
}
