/*
 * Base for the pages shown inside a MainDialog. It builds a FrameLayout root that holds either a
 * layout looked up by name or a view supplied by the subclass. It then runs a fixed setup chain:
 * argument check, presenter attach, views, data, listeners and load. That chain runs right after
 * the activity is created or, with lazy loading on, only once the page is both created and
 * visible. Visibility flags shared by the lifecycle and visibility callbacks decide when onVisible
 * runs, and onVisible refreshes the dialog's status bar. Navigation, back and close are forwarded
 * to the MainDialog set through bind, and they do nothing until bind has been called.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.code_safe.SafeLayoutInflater;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.List;

/**
 * 对话框内部fragment基础类
 * <p>
 * 绑定presenter示例：
 * 假设主fragment为MainFragment
 * <p>
 * MainFragment.java
 * extends BaseFragment<MainFragment.Callback, IMainPresenter>
 * implements IMainContract.IView {
 * <p>
 * MainFragment
 * <p>
 * @Override
 * protected IMainPresenter initPresenter() {
 * return new MainPresenter();
 * }
 * }
 */
public abstract class BaseFragment<C, P extends IPresenter> extends Fragment implements BaseView {
	/**
	 * Set by setUserVisibleHint, onHiddenChanged and onVisible; lazyLoad proceeds only while this
	 * is true.
	 */
	protected boolean isVisible = false;
	/**
	 * Marks that lazy init has already run, so init runs at most once per created view;
	 * onDestroyView clears it.
	 */
	protected boolean isLazyLoad = false;
	/**
	 * True from the end of onCreateView until onDestroyView; visibility hints arriving earlier are
	 * only recorded.
	 */
	private boolean isViewCreated = false;
	/**
	 * True after onPause, and false again after onResume or a new onCreateView.
	 */
	protected boolean isPaused;

	// 当前fragment根view，具体逻辑，请看getContentView()
	protected ViewGroup containerView;

	//presenter
	protected P mPresenter;

	// 当前fragment的context，子类请使用getContext()获取
	private Context mContext;
	// TAG的缓存值
	private String innerTAG;

	private C mCallback;//fragment需要将内部事件抛出，或获取外界数据时，通过mCallback交互

	private MainDialog baseDialog; //fragment所属dialog

	/**
	 * Starts at -1, which matches no Configuration orientation constant, so the first orientation
	 * change always reaches a screen-change hook.
	 */
	private int orientation = -1;

	/**
	 * Holds the loading dialog between showLoading and hideLoading so it can be dismissed later.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		onAttachToContext(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach(Context) exists only from API 23, so older releases call just this overload; on
		// newer ones the context was already stored by onAttach(Context).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			onAttachToContext(activity);
		}
	}

	protected void onAttachToContext(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to the container's context when no attach callback stored one.
		if (mContext == null) {
			mContext = container.getContext();
		}

		// Finds an inflater from the activity, then the stored context, then the global
		// application context, stopping at the first that is non-null.
		if (inflater == null) {
			if (getActivity() != null) {
				inflater = LayoutInflater.from(getActivity());
			} else if (getContext() != null) {
				inflater = LayoutInflater.from(getContext());
			} else if (GlobalApplicationUtils.getContext() != null) {
				inflater = LayoutInflater.from(GlobalApplicationUtils.getContext());
			}
		}

		// Every page gets a full-size FrameLayout root, and findViewById and hideKeyboard search
		// inside it.
		containerView = new FrameLayout(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		containerView.setLayoutParams(params);

		if (inflater != null) {
			// An empty layout name means the subclass supplies its view through getContentView
			// instead.
			if (TextUtils.isEmpty(getLayoutId())) {
				containerView.addView(getContentView());
			} else {
				int layoutId = ResourceUtils.getLayoutIdByName(getLayoutId());
				// When the lookup returns 0 and the global context is still unset,
				// GlobalApplicationUtils is initialised from this fragment's application context
				// and the lookup is tried once more.
				if (layoutId == 0 && null == GlobalApplicationUtils.getContext()) {
					GlobalApplicationUtils.init(getContext().getApplicationContext());
					layoutId = ResourceUtils.getLayoutIdByName(getLayoutId());
				}
				// Inflated with attachToRoot false, then added to containerView by hand, so the
				// returned view is the inflated layout itself.
				containerView.addView(SafeLayoutInflater.inflate(inflater, layoutId, container, false));
			}
		} else {
			int layoutId = ResourceUtils.getLayoutIdByName(getLayoutId());
			containerView.addView(SafeLayoutInflater.inflate(inflater, layoutId, container, false));
		}
		isViewCreated = true;
		isPaused = false;
		return containerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With lazy loading, init waits in lazyLoad until isVisible is set; without it, the page
		// initialises right away.
		if (isOpenLazyLoad()) {
			lazyLoad();
		} else {
			init();
		}
	}

	protected void init() {
		// If initArgument rejects the arguments, no presenter or view setup runs and the page asks
		// its dialog to go back.
		if (initArgument(getArguments())) {
			// The presenter is attached before initView, so view setup in the subclass can already
			// use mPresenter.
			presenterBindView(initPresenter());
			initView();
			initData();
			initListener();
			loadData();
		} else {
			LogUtils.log(getTAG(), " show error ，parameter error");
			back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		// A page hidden under another one in the back stack does not run onVisible on resume, so
		// it cannot restyle the status bar.
		if (isAdded() && !isHidden()) {
			onVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these flags lets a recreated view lazy-load again; the presenter is detached
		// with the view.
		isLazyLoad = false;
		isVisible = false;
		isViewCreated = false;
		presenterUnBindView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is stored even before the view exists, so a later lazyLoad from
		// onActivityCreated can see that the page is visible.
		isVisible = isVisibleToUser;
		if (!isViewCreated)
			return;
		if (isVisibleToUser) {
			if (isOpenLazyLoad()) {
				lazyLoad();
			}
			onVisible();
		} else {
			onInvisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fires when MainDialog hides this page to add another on top, and again when a back-stack
		// pop shows it.
		isVisible = !hidden;
		if (hidden) {
			onInvisible();
		} else {
			onVisible();
		}
	}

	/**
	 * 简化fragment内部findViewById
	 */
	protected <T extends View> T findViewById(int id) {
		// Returns null before onCreateView has built the root.
		if (containerView == null) {
			return null;
		}
		return containerView.findViewById(id);
	}

	protected <T extends View> T findViewById(String name) {
		// Resolves the id by its resource name, then searches the root.
		return findViewById(ResourceUtils.getIdByName(name));
	}

	protected int layoutId(String name) {
		return ResourceUtils.getLayoutIdByName(name);
	}

	/**
	 * 使用BaseFragment需要继承使用
	 *
	 * @return contentView的布局名称
	 */
	protected abstract String getLayoutId();

	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * fragment初始化方法，fragment实际；参数化初始化数据，异常处理
	 *
	 * @return 数据，控件初始化状态
	 */
	protected abstract boolean initArgument(Bundle argument);

	/**
	 * view初始化方法
	 */
	protected abstract void initView();

	/**
	 * data初始化方法
	 */
	protected abstract void initData();

	/**
	 * 控件事件绑定
	 */
	protected abstract void initListener();

	/**
	 * 初始化fragment数据
	 */
	protected abstract void loadData();

	/**
	 * fragment背景状态栏颜色 eg: #ff000000
	 */
	protected String statusBarColor() {
		// Used only when isShowStatusBar returns true.
		return "#161823";
	}

	/**
	 * 设置Fragment用户可见时回调
	 */
	protected void onVisible() {
		// Marks the page visible and applies its status bar settings to the owning dialog.
		isVisible = true;
		updateStatusBarUI();
		log("show");
	}

	/**
	 * 设置Fragment用户不可见时回调
	 */
	protected void onInvisible() {
		log("hide");
	}

	/**
	 * 是否开启懒加载，默认不开启
	 *
	 * @return 开启，禁用
	 */
	protected boolean isOpenLazyLoad() {
		return false;
	}

	/**
	 * 状态栏是否显示 fragment特定状态栏显示，默认不显示
	 *
	 * @return 显示，隐藏
	 */
	protected boolean isShowStatusBar() {
		return false;
	}

	/**
	 * 状态栏颜色是否为黑色
	 *
	 * @return 黑色，白色
	 */
	protected boolean isStatusBarDarkMode() {
		return true;
	}

	/**
	 * 懒加载
	 */
	private void lazyLoad() {
		// Needs all three conditions. For example, a true hint before the view exists is only
		// stored; onActivityCreated then calls lazyLoad, which runs init once because isVisible is
		// already true.
		if (!isVisible || !isViewCreated || isLazyLoad) {
			return;
		}
		isLazyLoad = true;
		init();
	}

	/**
	 * fragment受宿主(activity or dialog)返回键事件回调,消费掉事件
	 *
	 * @return 是否消费
	 */
	protected boolean onBackPressed() {
		// MainDialog asks the top page first, and returning true stops its own pop or dismiss
		// handling.
		return false;
	}

	/**
	 * fragment初始化presenter方法
	 */
	protected P initPresenter() {
		// Returning null means no presenter is attached and mPresenter stays null.
		return null;
	}

	/**
	 * 配置fragment横竖屏切换回调
	 *
	 * @param newConfig 屏幕改变后的配置
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Repeats of the same orientation are ignored. For example, the first change to landscape
		// (2) differs from -1, is stored and calls screenChange2Landscape; a later change that is
		// still 2 returns here.
		if (orientation == newConfig.orientation) {
			return;
		}

		orientation = newConfig.orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenChange2Landscape();
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenChange2Portrait();
		}
	}


	protected boolean isLandscape() {
		return UIUtils.isHorizontalScreen();
	}

	protected void screenChange2Portrait() {

	}

	protected void screenChange2Landscape() {

	}

	/**
	 * 设置fragment具体展示内容(如：网络请求失败请点击，网络加载中等)
	 *
	 * @return 展示状态view
	 */
	protected View getContentView() {
		// Used only when getLayoutId returns an empty name.
		return null;
	}

	/**
	 * fragment父类，设置callback
	 *
	 * @param callback 类型
	 */
	public void setCallback(C callback) {
		mCallback = callback;
	}

	/**
	 * fragment获取fragmentCallback方法
	 */
	protected C getCallback() {
		return mCallback;
	}

	/**
	 * Called by MainDialog.navigation before the page is committed, so every page it shows can
	 * navigate, go back and close.
	 */
	void bind(MainDialog dialog) {
		baseDialog = dialog;
	}

	/**
	 * 这个看用于fragment事件逻辑，且在BaseFragment子类中
	 */
	public void navigation(BaseFragment fragment) {
		// Pushes the target above this page; this page stays hidden in the back stack and returns
		// on pop.
		if (baseDialog != null) {
			hideKeyboard();
			baseDialog.navigation(this, fragment);
		}
	}

	/**
	 * 替换显示当前fragment展示的页面
	 *
	 * @param fragment 替换的fragment
	 */
	protected void replace(BaseFragment fragment) {
		if (baseDialog != null) {
			hideKeyboard();
			// A null current makes MainDialog replace the content with no back-stack entry, so
			// back cannot return to this page.
			baseDialog.navigation(null, fragment);
		}
	}

	protected void back() {
		if (baseDialog != null) {
			hideKeyboard();
			baseDialog.back();
		}
	}

	/**
	 * 关闭dialog
	 */
	public void close() {
		if (baseDialog != null) {
			hideKeyboard();
			// Allowing state loss lets close run even after the host has saved its state.
			baseDialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * 获取dialog对应的window对象
	 */
	protected Window getWindow() {
		// Null until the dialog has been bound and has created its Dialog.
		if (baseDialog != null && baseDialog.getDialog() != null) {
			return baseDialog.getDialog().getWindow();
		}
		return null;
	}

	/**
	 * 获取dialog对象
	 */
	protected MainDialog getDialog() {
		return baseDialog;
	}

	/**
	 * 当前是否可以返回上一页面
	 */
	protected boolean canShowBack() {
		if (baseDialog != null) {
			List<Fragment> fragments = baseDialog.findAllFragments();
			// True only when the dialog holds more than one child page, which is the same test
			// MainDialog.back uses before popping.
			if (fragments != null && fragments.size() > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideKeyboard() {
		if (containerView != null && mContext != null) {
			// Only a focused view inside this page's root is used for the window token; with no
			// focus nothing is hidden.
			View view = containerView.findFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}

	public void log(String msg) {
		LogUtils.log(getTAG(), msg);
	}


	private void showProgressDialog() {
		mProgressDialog = LoadingUtils.showDialog();
	}

	private void dismissProgressDialog() {
		// Clears the reference after dismissing, so a later hideLoading passes null.
		LoadingUtils.dismissDialog(mProgressDialog);
		mProgressDialog = null;
	}

	private void presenterBindView(P presenter) {
		// Stored even when null, which replaces any earlier presenter reference.
		mPresenter = presenter;
		if (presenter != null) {
			presenter.attach(this);
		}
	}

	private void presenterUnBindView() {
		if (mPresenter != null) {
			// Nulling after detach makes a second unbind do nothing.
			mPresenter.detach();
			mPresenter = null;
		}
	}

	@Override
	public void showLoading() {
		showProgressDialog();
	}

	@Override
	public void hideLoading() {
		dismissProgressDialog();
	}

	@Override
	public void toast(String s) {
		ToastUtils.getInstance().toast(s);
	}

	private void updateStatusBarUI() {
		// With no dialog bound there is no window to restyle.
		if (getDialog() == null) {
			return;
		}
		if (isShowStatusBar()) {
			StatusBarUtils.showStatusBar(getDialog());
			StatusBarUtils.changeStatusBarColor(getDialog(), statusBarColor());
			StatusBarUtils.statusBarLightMode(getDialog(), false);
		} else {
			StatusBarUtils.hideStatusBar(getDialog());
		}
	}

	protected void fitStatusBar(View statusView) {
		if (statusView != null) {
			// Adds the status bar height to the current top padding each time it is called. For
			// example, with a height of 24, a padding of 8 becomes 32, and a second call makes it
			// 56.
			statusView.setPadding(statusView.getPaddingLeft(),
					statusView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(),
					statusView.getPaddingRight(),
					statusView.getPaddingBottom());
		}
	}

	protected String getTAG() {
		if (innerTAG == null) {
			innerTAG = getClass().getSimpleName();
		}
		return innerTAG;
	}

	/**
	 * 配置fragment切换或移除动画
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		try {
			Animator anim;

			// Maps the four animator ids MainDialog passes to setCustomAnimations onto horizontal
			// slides across the screen width over 400 ms. For example, with a width of 1080,
			// slide_in_right moves from 1080 to 0. The target is null because the framework sets
			// the page's view as the target, and any other id uses the default.
			if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_right")) {
				anim = ObjectAnimator.ofFloat(null, "translationX", UIUtils.getScreenWidth(), 0);
				anim.setDuration(400);
			} else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_left")) {
				anim = ObjectAnimator.ofFloat(null, "translationX", 0, -UIUtils.getScreenWidth());
				anim.setDuration(400);
			} else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_left")) {
				anim = ObjectAnimator.ofFloat(null, "translationX", -UIUtils.getScreenWidth(), 0);
				anim.setDuration(400);
			} else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_right")) {
				anim = ObjectAnimator.ofFloat(null, "translationX", 0, UIUtils.getScreenWidth());
				anim.setDuration(400);
			} else {
				anim = super.onCreateAnimator(transit, enter, nextAnim);
			}

			return anim;
		} catch (Throwable e) {
			// Any failure while building a slide falls back to the default animator.
			return super.onCreateAnimator(transit, enter, nextAnim);
		}
	}

	protected View.OnClickListener antiShake(View.OnClickListener listener){
		// Wraps the listener in AntiShakeClickListener, which then receives the clicks in its
		// place.
		return new AntiShakeClickListener(listener);
	}
}
