package com.ss.union.game.sdk.ad.diy.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.diy.e.BannerAdParams;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;

public abstract class DiyAdRenderer {
  public interface RenderListener {

    void onShown(View adView);

    void onClicked(View adView);

    void onClosed();

    void onError(int code, String message);

    void onTouch(View view, float touchX, float touchY);
  }

  protected DiyAdInfo                     adData;
  protected RenderListener listener;
  protected BannerAdParams adContext;
  private   View                          rootView;

  public DiyAdRenderer(BannerAdParams context, DiyAdInfo bean) {
    adContext = context;
    adData = bean;
  }

  public void setRenderListener(RenderListener listener) {
    this.listener = listener;
  }

  public final void render() {
    bindData(adContext, adData);
  }

  protected View createView() {
    try {
      rootView = LayoutInflater.from(GlobalApplicationUtils.getContext())
          .inflate(ResourceUtils.getLayoutIdByName(getLayoutName()), null);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return rootView;
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T findViewById(int viewId) {
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(viewId);
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T findViewByName(String viewName) {
    int viewId = ResourceUtils.getIdByName(viewName);
    return findViewById(viewId);
  }

  protected abstract void bindData(BannerAdParams bannerContext, DiyAdInfo adBean);

  protected abstract String getLayoutName();

  public void removeView2() {
    if (rootView != null && rootView.getParent() != null) {
      ((ViewGroup) rootView.getParent()).removeView(rootView);
      notifyClosed();
    }
  }

  protected void notifyShown(View view) {
    if (listener != null) {
      listener.onShown(view);
    }
  }

  protected void notifyClicked(View view) {
    if (listener != null) {
      listener.onClicked(view);
    }
  }

  protected void notifyClosed() {
    if (listener != null) {
      listener.onClosed();
    }
  }

  protected void notifyError(int code, String desc) {
    if (listener != null) {
      listener.onError(code, desc);
    }
  }

  protected void notifyTouch(View view, float x, float y) {
    if (listener != null) {
      listener.onTouch(view, x, y);
    }
  }
}
