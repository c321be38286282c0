package com.bytedance.dr.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.bdtracker.ParamFunction;
import com.bytedance.bdtracker.ServiceBinderTask;
import com.bytedance.bdtracker.IdentifierHelper;
import com.bytedance.dr.OaidApi;

public abstract class BaseOaidImpl<SERVICE> implements OaidApi {

  public final String packageName;
  public final ParamFunction<Boolean> supportChecker = new ParamFunction<Boolean>() {
    @Override
    public Boolean compute(Object... params) {
      return IdentifierHelper.isPackageInstalled((Context) params[0], packageName);
    }
  };

  public BaseOaidImpl(String packageName) {
    this.packageName = packageName;
  }

  public abstract Intent createIntent(Context context);

  public abstract ServiceBinderTask.BinderConverter<SERVICE, String> createConverter();

  @Override
  public boolean support(Context context) {
    if (context == null) {
      return false;
    }

    return supportChecker.get(context);
  }

  @Override
  public OaidResult getOaid(Context context) {
    Intent serviceIntent = createIntent(context);

    String oaidId = new ServiceBinderTask<>(context, serviceIntent, createConverter()).execute();

    OaidResult oaidResult = null;
    if (!TextUtils.isEmpty(oaidId)) {
      oaidResult = new OaidResult();
      oaidResult.id = oaidId;
    }
    return oaidResult;
  }
}
