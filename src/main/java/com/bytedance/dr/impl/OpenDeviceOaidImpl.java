package com.bytedance.dr.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.bytedance.bdtracker.ServiceBinderTask;
import com.bytedance.dr.aidl.OpenDeviceIdentifierService;

/** OAID from the HMS Core identifier service. */
public class OpenDeviceOaidImpl extends BaseOaidImpl<OpenDeviceIdentifierService> {
    public OpenDeviceOaidImpl() {
        super("com.huawei.hwid");
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage(packageName);
        return intent;
    }

    @Override
    public ServiceBinderTask.BinderConverter<OpenDeviceIdentifierService, Pair<String, Boolean>> createConverter() {
        return new OaidBinderConverter(this);
    }
}
