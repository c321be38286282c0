package com.ss.union.game.sdk.ad.diy.banner.show;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.ad.diy.e.BannerAdParams;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.render.DiyAdRenderer;

/**
 * 加载到的 diy 横幅广告：渲染后放进指定父布局，或 activity 的内容区（顶部、底部或 x、y 处）
 */
public class BannerAdResponse {

	private final BannerAdParams params;
	private final DiyAdInfo adInfo;
	private final DiyAdRenderer renderer;
	private final Handler mainHandler;
	private BannerShowListener listener;
	private View adView;

	public BannerAdResponse(BannerAdParams params, DiyAdInfo info, DiyAdRenderer renderer) {
		this.params = params;
		this.adInfo = info;
		this.renderer = renderer;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public final void show(final BannerShowListener listener) {
		DiyAdLog.log("BannerAdResponse start show ad");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				BannerAdResponse.this.listener = listener;
				doShow();
			}
		});
	}

	private void doShow() {
		if (renderer == null) {
			notifyShowFailed(-1, "renderer is null");
			return;
		}
		renderer.setRenderListener(new DiyAdRenderer.RenderListener() {
			@Override
			public void onShown(View view) {
			}

			@Override
			public void onClicked(View view) {
				DiyAdLog.log("BannerAdResponse ad click");
				if (listener != null) {
					listener.onAdClick(params, adInfo);
				}
			}

			@Override
			public void onClosed() {
				DiyAdLog.log("BannerAdResponse ad close");
				adView = null;
				if (listener != null) {
					listener.onAdClose(params, adInfo);
				}
			}

			@Override
			public void onError(int code, String message) {
				notifyShowFailed(code, message);
			}

			@Override
			public void onTouch(View view, float touchX, float touchY) {
				if (adView == null && attach(view)) {
					DiyAdLog.log("BannerAdResponse ad show success");
					if (listener != null) {
						listener.onShowSuccess(params, adInfo, BannerAdResponse.this);
					}
				}
			}
		});
		renderer.render();
		if (adView == null) {
			notifyShowFailed(-1, "render fail");
		}
	}

	private boolean attach(View view) {
		ViewGroup parent = params.container;
		if (parent == null && params.activity != null) {
			parent = params.activity.findViewById(android.R.id.content);
		}
		if (view == null || parent == null) {
			return false;
		}
		int width = params.width > 0 ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = params.height > 0 ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		if (params.container != null) {
			parent.addView(view, new ViewGroup.LayoutParams(width, height));
		} else {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
			if (params.adPosition == 1) {
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			} else if (params.adPosition == 2) {
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			} else {
				layoutParams.gravity = Gravity.TOP | Gravity.START;
				layoutParams.leftMargin = params.x;
				layoutParams.topMargin = params.y;
			}
			parent.addView(view, layoutParams);
		}
		adView = view;
		return true;
	}

	private void notifyShowFailed(int code, String msg) {
		DiyAdLog.log("BannerAdResponse ad show fail code = " + code + " message = " + msg);
		if (listener != null) {
			listener.onShowFailed(params, adInfo, code, msg);
		}
	}

	public void destroy() {
		if (renderer != null) {
			renderer.setRenderListener(null);
			renderer.removeView2();
		}
		adView = null;
		listener = null;
	}

	public interface BannerShowListener {

		void onShowSuccess(BannerAdParams params, DiyAdInfo info, BannerAdResponse response);

		void onShowFailed(BannerAdParams params, DiyAdInfo info, int code, String msg);

		void onAdClick(BannerAdParams params, DiyAdInfo info);

		void onAdClose(BannerAdParams params, DiyAdInfo info);
	}
}
