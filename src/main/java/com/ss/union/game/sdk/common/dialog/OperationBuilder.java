/*
 * Fluent builder that collects a root BaseFragment and a Bundle of MainDialog options, then hands
 * them to a single process-wide DialogQueue on show. The queue shows a MainDialog over the current
 * top activity. When no activity is available, or when showing throws while the app is in the
 * background, the builder is parked. A parked builder is retried when an activity comes to the
 * foreground or when a dialog shown by the queue is dismissed.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationBuilder {

	private static final String TAG = "Core_OperationBuilder";

	/**
	 * Becomes the MainDialog's arguments; later writes under the same key replace earlier ones.
	 */
	private Bundle args = new Bundle();
	private BaseFragment fragment;

	public enum Animation {

		/**
		 * The int type is what is stored in the bundle and what MainDialog compares against.
		 */
		DEFAULT(0), TOP(1), LEFT(2), RIGHT(3), BOTTOM(4), NONE(5);

		public int type;

		Animation(int type) {
			this.type = type;
		}
	}

	public OperationBuilder(BaseFragment fragment) {
		this.fragment = fragment;
		// The status-bar key starts as true, and only showStatusBar changes it, to false.
		this.args.putBoolean(MainDialog.BUNDLE_STATUS_BAR_STATUS, true);
	}

	public OperationBuilder transparentBackground() {
		args.putBoolean(MainDialog.BUNDLE_TRANSPARENT_BACKGROUND, true);
		return this;
	}

	public OperationBuilder animation(Animation animation) {
		// A null animation leaves the key unset, so MainDialog falls back to DEFAULT.
		if (animation != null) {
			args.putInt(MainDialog.BUNDLE_FLOW_ANIMATION, animation.type);
		}
		return this;
	}

	public OperationBuilder arg(String name, int value) {
		args.putInt(name, value);
		return this;
	}

	public OperationBuilder arg(String name, Parcelable value) {
		args.putParcelable(name, value);
		return this;
	}

	public OperationBuilder arg(String name, Bundle value) {
		args.putBundle(name, value);
		return this;
	}

	public OperationBuilder arg(String name, ArrayList<Parcelable> value) {
		args.putParcelableArrayList(name, value);
		return this;
	}

	public OperationBuilder arg(String name, String[] value) {
		args.putStringArray(name, value);
		return this;
	}

	public OperationBuilder arg(String name, boolean value) {
		args.putBoolean(name, value);
		return this;
	}

	public OperationBuilder arg(String name, String value) {
		args.putString(name, value);
		return this;
	}

	public OperationBuilder arg(Bundle bundle) {
		if (bundle != null) {
			// putAll replaces keys that are already set, option keys included. For example, a
			// bundle carrying BUNDLE_CANCELABLE false overrides an earlier cancelable(true).
			args.putAll(bundle);
		}
		return this;
	}

	public OperationBuilder showStatusBar() {
		args.putBoolean(MainDialog.BUNDLE_STATUS_BAR_STATUS, false);
		return this;
	}

	public OperationBuilder softInputMode(int mode) {
		args.putInt(MainDialog.BUNDLE_WINDOW_SOFT_INPUT_MODE, mode);
		return this;
	}

	public OperationBuilder adjustPan() {
		// Shorthand for softInputMode with SOFT_INPUT_ADJUST_PAN.
		return softInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	public OperationBuilder adjustResize() {
		return softInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public OperationBuilder cancelable(boolean cancelable) {
		return arg(MainDialog.BUNDLE_CANCELABLE, cancelable);
	}

	public void show() {
		// Showing is delegated to the shared queue, which may park the builder instead of showing
		// it now.
		DialogQueue.INSTANCE.showDialog(this);
	}

	static class DialogQueue {
		/**
		 * Created when DialogQueue is first used, which registers the foreground listener exactly
		 * once.
		 */
		static DialogQueue INSTANCE = new DialogQueue();
		/**
		 * Builders waiting for an activity or for the app to return to the foreground.
		 */
		final List<OperationBuilder> pendingBuilders = new ArrayList<>();

		private DialogQueue() {
			ActivityUtils.registerForegroundListener(new ActivityUtils.ForegroundListener() {

				@Override
				public void onForeground(Activity activity) {
					// Each return to the foreground shows at most one parked builder.
					showNextPending();
				}

				@Override
				public void onBackground() {
				}
			});
		}

		private void showDialog(OperationBuilder builder) {
			try {
				Activity activity = ActivityUtils.getTopActivity();
				LogUtils.log(TAG, "dialog try show：" + (activity != null ? activity.getClass().getSimpleName() : null));
				if (activity != null) {
					LogUtils.log(TAG, "dialog try show：" + builder.fragment.getClass().getSimpleName());
					MainDialog dialog = new MainDialog();
					dialog.setBaseFragment(builder.fragment);
					dialog.setArguments(builder.args);
					dialog.show(activity.getFragmentManager(), "lg_dialog");
					// Each dismissal of a dialog shown here tries the next parked builder, so
					// parked dialogs appear one per dismissal.
					dialog.addOnDismissListener(new BaseDialogFragment.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							showNextPending();
						}
					});
				} else {
					LogUtils.log(TAG, "dialog show but activity is null");
					pendingBuilders.add(builder);
				}
			} catch (Throwable t) {
				// A failure while in the background parks the builder for a later retry; in the
				// foreground it is only logged and the builder is dropped.
				if (!ProcessUtils.appIsForeground()) {
					LogUtils.log(TAG, "dialog show exception appIsForeground = false");
					pendingBuilders.add(builder);
				} else {
					LogUtils.log(TAG, "dialog show exception appIsForeground = true " + Log.getStackTraceString(t));
				}
			}
		}

		private void showNextPending() {
			LogUtils.log(TAG, "scheduleShowDialog isEmpty: " + pendingBuilders.isEmpty());
			if (!pendingBuilders.isEmpty()) {
				// Takes the most recently parked builder. For example, if A and then B are parked,
				// B shows first and its dismissal then shows A.
				showDialog(pendingBuilders.remove(pendingBuilders.size() - 1));
			}
		}

	}
}
