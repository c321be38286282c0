/*
 * Base for OAID providers that read the identifier from a service in a given package. support
 * checks that the package is installed. getOaid binds to the service using the subclass's intent
 * and converter and wraps the returned identifier in an OaidResult.
 */
package com.bytedance.dr.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.bdtracker.ParamFunction;
import com.bytedance.bdtracker.ServiceBinderTask;
import com.bytedance.bdtracker.IdentifierHelper;
import com.bytedance.dr.OaidApi;

public abstract class BaseOaidImpl<SERVICE> implements OaidApi {

  public final String packageName;
  /**
   * The checker expects a Context as its first parameter and tests whether packageName is
   * installed. support passes the context in that position.
   */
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

  public abstract ServiceBinderTask.BinderConverter<SERVICE, Pair<String, Boolean>> createConverter();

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

    Pair<String, Boolean> ids = new ServiceBinderTask<>(context, serviceIntent, createConverter()).execute();
    // A null result or an empty id makes getOaid return null. The Boolean in the pair's second
    // slot is not used.
    String oaidId = ids != null ? ids.first : null;

    OaidResult oaidResult = null;
    if (!TextUtils.isEmpty(oaidId)) {
      oaidResult = new OaidResult();
      oaidResult.id = oaidId;
    }
    return oaidResult;
  }
}
