/*
 * Shows a drop-down popup of at most nine text choices below an anchor view and reports what
 * happens to a listener. showFeedbackWindow inflates the layout and points its arrow at the
 * anchor. It fills the slot TextViews in order with the given strings and wires each slot to
 * report its choice and then close the popup. The listener gets onShown right after display, and
 * onItemSelected before the dismiss that a tap causes. It gets onDismissed whenever the popup
 * closes.
 */
package com.ss.union.game.sdk.ad.diy.d;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.code_safe.SafeLayoutInflater;

import java.util.ArrayList;
import java.util.List;

public class FeedbackWindow {
	/**
	 * 展示反馈列表
	 *
	 * @param activity
	 * @param anchor   反馈按钮
	 * @param items    需要展示的项
	 * @param listener 监听
	 */
	public static void showFeedbackWindow(Activity activity, View anchor, List<String> items, final FeedbackListener listener) {
		// Missing inputs make the call a silent no-op, and no listener callback fires.
		if (activity == null || anchor == null || items == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		int layoutId = ResourceUtils.getLayoutIdByName("lg_div_ad_window_feedback");
		View view = SafeLayoutInflater.inflate(inflater, layoutId, null, false);
		// If the layout can't be inflated, nothing is shown and the listener is never told.
		if (view == null) {
			return;
		}

		PopupWindow window = new PopupWindow();
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(view);
		// A transparent background together with outside-touchable lets a touch outside the popup
		// dismiss it, which also fires onDismissed.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);

		// 获取指定view的坐标
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// 设置三角形箭头坐标
		int trangleId = ResourceUtils.getIdByName("lg_diy_ad_user_feedback_triangle");
		View triangle = view.findViewById(trangleId);
		if (triangle != null) {
			ViewGroup.LayoutParams layoutParams = triangle.getLayoutParams();
			// Example: an anchor at screen x 300 with measured width 90 gives a left margin of 300
			// + 30 = 330 pixels; an unmeasured anchor has width 0, so the margin is just its x.
			if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
				// 小三角的左边距：anchor 的屏幕横坐标加上其宽度的 1/3
				((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = location[0] + anchor.getMeasuredWidth() / 3;
				triangle.setLayoutParams(layoutParams);
			}
		}

		List<TextView> views = new ArrayList<>();
		// Slots are found by numbered ids 1 to 9 and all start invisible, so unused slots keep
		// their space but show nothing. An id that doesn't resolve is skipped, which shifts later
		// strings into earlier slots.
		for (int i = 1; i <= 9; i++) {
			TextView textView = (TextView) view.findViewById(ResourceUtils.getIdByName("lg_diy_ad_user_feedback_" + i));
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
				views.add(textView);
			}
		}

		// Strings beyond the number of found slots are silently dropped; for example, 12 items
		// with 9 slots shows only the first 9.
		for (int i = 0; i < items.size(); i++) {
			if (i < views.size()) {
				String item = items.get(i);
				TextView textView = views.get(i);
				textView.setText(item);
				textView.setVisibility(View.VISIBLE);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemSelected(item);
						}
						// Dismissing after the selection callback makes the listener see
						// onItemSelected before onDismissed.
						window.dismiss();
					}
				});
			}
		}

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismissed();
				}
			}
		});
		// The popup opens below the anchor, and onShown fires synchronously right after.
		window.showAsDropDown(anchor);
		if (listener != null) {
			listener.onShown();
		}
	}

	public interface FeedbackListener {

		void onItemSelected(String item);

		void onDismissed();

		void onShown();
	}
}
