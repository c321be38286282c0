/*
 * Dialog host for a stack of BaseFragment pages. OperationBuilder supplies the first page and an
 * arguments bundle, initData shows that page, and later pages are pushed by navigation and popped
 * by back or the back key. The arguments bundle drives window enter and exit animations,
 * soft-input mode, transparent background and cancelability, and each falls back to the
 * BaseDialogFragment default when its key is absent. The resumed flag limits back-stack pops to
 * the span between onResume and onPause; outside it, back dismisses the dialog.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends BaseDialogFragment {

	/**
	 * Bundle keys written by OperationBuilder and read by the option methods below.
	 */
	public static final String BUNDLE_STATUS_BAR_STATUS = "bundle_status_bar_status";
	public static final String BUNDLE_WINDOW_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";
	public static final String BUNDLE_TRANSPARENT_BACKGROUND = "bundle_transparent_background";
	public static final String BUNDLE_CANCELABLE = "bundle_cancelable";
	public static final String BUNDLE_FLOW_ANIMATION = "flow_animation";

	/**
	 * Root page, set before the dialog is shown; initExtraData requires it.
	 */
	private BaseFragment baseFragment;
	/**
	 * True between onResume and onPause; back and onBackPressed pop the stack only while it is
	 * set.
	 */
	private boolean resumed = false;

	/**
	 * Scratch bundle that findAllFragments reuses to pass an index to FragmentManager.getFragment.
	 */
	private final Bundle fragmentStateBundle = new Bundle();

	public void setBaseFragment(BaseFragment fragment) {
		this.baseFragment = fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected boolean initExtraData() {
		// Setup needs both an arguments bundle and a root page.
		return getArguments() != null && baseFragment != null;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initData() {
		if (baseFragment == null) {
			dismiss();
		}
		// A null current makes navigation replace the content area with the root page, with no
		// back-stack entry.
		navigation(null, baseFragment);
	}

	@Override
	protected boolean onBackPressed() {
		// The top page may consume the key first; otherwise the stack is popped when it holds more
		// than one page, and else the base dialog handles the key.
		List<Fragment> fragments = findAllFragments();
		if (fragments.size() > 0) {
			// The last element of the list is treated as the topmost page.
			Fragment fragment = fragments.get(fragments.size() - 1);
			if (fragment instanceof BaseFragment) {
				if (((BaseFragment) fragment).onBackPressed()) {
					return true;
				}
			}
			if (fragments.size() > 1
					&& resumed) {
				getChildFragmentManager().popBackStack();
				return true;
			}
		}
		return super.onBackPressed();
	}

	@Override
	protected int windowEnterAnimations() {
		Bundle bundle = getArguments();
		// Reads the stored Animation type. For example, type 3 (RIGHT) selects the enter_right
		// style, while DEFAULT (0), NONE (5) and unknown values use the base animation.
		int type = OperationBuilder.Animation.DEFAULT.type;
		if (bundle != null) {
			type = bundle.getInt(BUNDLE_FLOW_ANIMATION, type);
		}
		if (OperationBuilder.Animation.DEFAULT.type == type || OperationBuilder.Animation.NONE.type == type) {
			return super.windowEnterAnimations();
		} else if (OperationBuilder.Animation.LEFT.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_left");
		} else if (OperationBuilder.Animation.RIGHT.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_right");
		} else if (OperationBuilder.Animation.BOTTOM.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_bottom");
		} else if (OperationBuilder.Animation.TOP.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_top");
		} else {
			return super.windowEnterAnimations();
		}
	}

	@Override
	protected int windowExitAnimations() {
		// Same type mapping as windowEnterAnimations, using the exit styles.
		Bundle bundle = getArguments();
		int type = OperationBuilder.Animation.DEFAULT.type;
		if (bundle != null) {
			type = bundle.getInt(BUNDLE_FLOW_ANIMATION, type);
		}
		if (OperationBuilder.Animation.DEFAULT.type == type || OperationBuilder.Animation.NONE.type == type) {
			return super.windowExitAnimations();
		} else if (OperationBuilder.Animation.LEFT.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_left");
		} else if (OperationBuilder.Animation.RIGHT.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_right");
		} else if (OperationBuilder.Animation.BOTTOM.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_bottom");
		} else if (OperationBuilder.Animation.TOP.type == type) {
			return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_top");
		} else {
			return super.windowExitAnimations();
		}
	}

	@Override
	public boolean hideStatusBar() {
		return true;
	}

	@Override
	protected int softInputMode() {
		Bundle bundle = getArguments();
		// Without the key, the base class's mode applies.
		if (bundle != null && bundle.containsKey(BUNDLE_WINDOW_SOFT_INPUT_MODE)) {
			return bundle.getInt(BUNDLE_WINDOW_SOFT_INPUT_MODE, super.softInputMode());
		} else {
			return super.softInputMode();
		}
	}

	@Override
	protected boolean isBackgroundTransparent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			return bundle.getBoolean(BUNDLE_TRANSPARENT_BACKGROUND,
					super.isBackgroundTransparent());
		} else {
			return super.isBackgroundTransparent();
		}
	}

	@Override
	protected boolean cancelable() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			return bundle.getBoolean(BUNDLE_CANCELABLE, super.cancelable());
		} else {
			return super.cancelable();
		}
	}

	@Override
	protected String getLayoutName() {
		return "lg_dialog_main";
	}

	public void navigation(
			BaseFragment current,
			BaseFragment target) {
		if (target != null) {
			// The target is bound before the commit, so it can reach this dialog as soon as it is
			// created.
			target.bind(this);
			if (current == null) {
				// First page: it replaces the content area with no custom animation and no
				// back-stack entry.
				getChildFragmentManager().beginTransaction()
						.replace(ResourceUtils.getIdByName("lg_main_dialog_content"),
								target, target.getClass().getSimpleName()).commitAllowingStateLoss();
			} else {
				String tag = target.getClass().getSimpleName();
				// Later page: the current one is hidden and the target is added above it with
				// slide animations, and the back-stack entry lets a pop remove the target and show
				// the current page again.
				beginAnimatedTransaction().hide(current).
						add(ResourceUtils.getIdByName("lg_main_dialog_content"),
								target, tag).addToBackStack(null).commitAllowingStateLoss();
			}
		}
	}

	public void back() {
		// Pops only with more than one page and while resumed; otherwise the whole dialog is
		// dismissed.
		if (findAllFragments().size() > 1
				&& resumed) {
			getChildFragmentManager().popBackStack();
		} else {
			dismiss();
		}
	}

	private FragmentTransaction beginAnimatedTransaction() {
		// The arguments are enter, exit, pop-enter and pop-exit; BaseFragment.onCreateAnimator
		// turns these ids into slides.
		return getChildFragmentManager().beginTransaction()
				.setCustomAnimations(ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_right"),
						ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_left"),
						ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_left"),
						ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_right"));
	}


	public List<Fragment> findAllFragments() {
		List<Fragment> list = new ArrayList<>();
		try {
			FragmentManager fm = getChildFragmentManager();
			// 低于API 26时，按递增索引逐个通过getFragment获取fragment，直到取不到为止
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				// Each pass stores the next index and asks getFragment for the page at that index;
				// the first null result or exception ends the loop.
				for (int i = 0; ; i++) {
					fragmentStateBundle.putInt("key", i);
					Fragment fragment = null;
					try {
						fragment = fm.getFragment(fragmentStateBundle, "key");
					} catch (Exception ignore) {
					}
					if (fragment == null) {
						break;
					} else {
						list.add(fragment);
					}
				}
			} else {
				// From API 26 the manager returns its page list directly.
				list.addAll(fm.getFragments());
			}
		} catch (Throwable ignore) {
		}
		// Any failure leaves whatever was gathered, possibly an empty list, and null is never
		// returned.
		return list;
	}
}
