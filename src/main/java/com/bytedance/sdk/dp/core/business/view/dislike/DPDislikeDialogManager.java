/*
 * Keeps one shared manager that opens the dislike dialog anchored to a target view and places it
 * above or below that view. showDislikeDialog builds a focus listener and a client and hands them
 * to showDislikeDialogNew, which dismisses the previous dialog if it is still showing, keeps a
 * weak reference to the new one and shows it. When the dialog reports a focus change,
 * adjustDialogPosition runs adjustDialogPositionFirst. That method measures the free space above
 * and below the target, picks a side, shifts the dialog when space is short and records the result
 * in the dialog's State. measureDialogPositionSecond repeats the side choice from the previous
 * State but does not call showAt.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.lang.ref.WeakReference;

public class DPDislikeDialogManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static DPDislikeDialogManager sDPDislikeDialogManager;
    /**
     * Weak, so the manager does not keep a dismissed dialog alive; it is null until the first
     * dialog is shown.
     */
    WeakReference<DPDislikeDialog> lastNewDialogRef;


    private DPDislikeDialogManager() {
    }

    public static DPDislikeDialogManager getInstance() {
        if (sDPDislikeDialogManager == null) {
            sDPDislikeDialogManager = new DPDislikeDialogManager();
        }
        return sDPDislikeDialogManager;
    }

    public void showDislikeDialog(Activity activity, final View target, final DPDislikeRelativeLayout.DislikeCallback callback) {
        // When this method is reached through getInstance, this is the same object as this.
        final DPDislikeDialogManager newDialogManager = DPDislikeDialogManager.getInstance();
        IDPDislikeDialog.WindowFocusChangeListener focusChangeListener = new IDPDislikeDialog.WindowFocusChangeListener() {
            @Override
            public void onFocusChange(Object dialog) {
                // Positioning runs on a focus change. adjustDialogPositionFirst clears the
                // dialog's callback, so it runs once for each listener that is set.
                newDialogManager.adjustDialogPosition(target.getContext(), (IDPDislikeDialog) dialog, target);
            }
        };

        DPDislikeDialog.NewDislikeDialogClient client = new DPDislikeDialog.NewDislikeDialogClient() {
            @Override
            public void onDislikeClick() {
                // With a null callback a dislike click reports nothing outward.
                if (null != callback) {
                    callback.call();
                }
            }

            @Override
            public ReturnValue onDialogChangePosition() {
                // The bounds do not depend on the target, and listLocalY and listHeight are not
                // set here, so positioning takes the upBound/bottomBound branch unless ReturnValue
                // gives those fields positive values itself.
                return dialogChangePosition();
            }
        };
        newDialogManager.showDislikeDialogNew(
                activity,
                target,
                focusChangeListener,
                client);
    }

    /**
     * Builds the vertical band the dialog may use: status bar plus one bar height at the top, and
     * one bar height off the bottom. For example, status bar 60, bar 120 and screen 2000 give
     * upBound 180 and bottomBound 1880.
     */
    private DPDislikeDialog.NewDislikeDialogClient.ReturnValue dialogChangePosition() {
        DPDislikeDialog.NewDislikeDialogClient.ReturnValue value = new DPDislikeDialog.NewDislikeDialogClient.ReturnValue();
        int defaultBarHeight = InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_dislike_detail_default_bar_height);
        int screenHeight = UIUtil.getScreenHeight(InnerManager.getContext());
        value.upBound = UIUtil.getStatusBarHeight(InnerManager.getContext()) + defaultBarHeight;
        value.bottomBound = screenHeight - defaultBarHeight;
        return value;
    }


    public void showDislikeDialogNew(Activity activity, View target,
                                     IDPDislikeDialog.WindowFocusChangeListener focusChangeListener,
                                     DPDislikeDialog.NewDislikeDialogClient callback) {
        // Only the last dialog is tracked. A showing one is dismissed first, so this manager shows
        // at most one dialog at a time.
        if (lastNewDialogRef != null) {
            DPDislikeDialog lastDialog = lastNewDialogRef.get();
            if (lastDialog != null) {
                if (lastDialog.isShowing()) {
                    lastDialog.dismiss();
                }
            }
        }

        final DPDislikeDialog newDislikeDialog = new DPDislikeDialog(
                activity,
                callback,
                target);
        // The reference is stored before show(), so a quick second call can still find and dismiss
        // this dialog.
        lastNewDialogRef = new WeakReference<>(newDislikeDialog);
        // The listener must be set before show(), because the first focus change is what positions
        // the dialog.
        newDislikeDialog.setCallback(focusChangeListener);
        newDislikeDialog.show();
    }


    /**
     * Both branches pass the same arguments, so this method only filters out other
     * IDPDislikeDialog types and then delegates.
     */
    public void measureDialogPosition(Context context, IDPDislikeDialog dismissDialog, View target, boolean initMeasure, int indicatorRightMargin) {
        if (!(dismissDialog instanceof DPDislikeDialog)) {
            return;
        }
        if (initMeasure) {
            measureDialogPositionSecond(context, dismissDialog, target, true, indicatorRightMargin);
        } else {
            measureDialogPositionSecond(context, dismissDialog, target, false, indicatorRightMargin);
        }
    }

    /**
     * Re-decides the side for a dialog that is already placed. Here indicatorRightMargin plays the
     * part of the needed space, where adjustDialogPositionFirst uses the dialog height. It updates
     * setBottom and state.yOffset only.
     */
    public void measureDialogPositionSecond(Context context, IDPDislikeDialog dismissDialog, View target, boolean initMeasure, int indicatorRightMargin) {

        if (dismissDialog == null || target == null || context == null) {
            return;
        }

        if (!(dismissDialog instanceof DPDislikeDialog)) {
            return;
        }

        DPDislikeDialog newDislikeDialog = (DPDislikeDialog) dismissDialog;
        DPDislikeDialog.NewDislikeDialogClient client = newDislikeDialog.getNewDislikeDialogClient();
        if (client == null) {
            return;
        }

        DPDislikeDialog.NewDislikeDialogClient.ReturnValue dialogChangeValue = client.onDialogChangePosition();
        if (dialogChangeValue == null) {
            return;
        }
        State state = newDislikeDialog.getState();

        if (state == null) {
            return;
        }
        //移除焦点回调
        dismissDialog.setCallback(null);
        // Unlike adjustDialogPositionFirst, this method reads screen coordinates, not window
        // coordinates.
        int origin[] = new int[2];
        //获取当前View的坐标(即相对于整个屏幕左上角的做坐标)
        target.getLocationOnScreen(origin);

        //获取屏幕的宽高
        int screenWidth = UIUtil.getScreenWidth(context);
        int screenHeight = UIUtil.getScreenHeight(context);

        //SDK 21及以上不计状态栏高度
        int statusBarHeight = UIUtil.getStatusBarHeight(context);
        // On API 21 and above, the status bar height is counted as 0 in every distance below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = 0;
        }

        //view宽
        int targetWLen = target.getWidth();
        //view 高
        int targetHLen = target.getHeight();


        //获取view 中点
        int targetMiddle =
                ((targetWLen + target.getPaddingLeft() - target.getPaddingRight()) / 2);


        int targetX = origin[0];
        float indicatorWidth = context.getResources().getDimension(R.dimen.ttdp_dislike_dialog_arrow_shift);


        int targetY = origin[1];

        int upDistance;
        int bottomDistance;
        // If the list position and height are both positive, space is measured inside the list.
        // For example, targetY 500, height 100 and a list from 200 with height 1000 give up 300
        // and bottom 600. Otherwise the bounds are clamped to the screen, and a band that has
        // collapsed falls back to the full screen.
        if (dialogChangeValue.listLocalY > 0 && dialogChangeValue.listHeight > 0) {
            upDistance = targetY - dialogChangeValue.listLocalY;
            bottomDistance = (dialogChangeValue.listLocalY + dialogChangeValue.listHeight - targetY - targetHLen);
        } else {
            int upBound = Math.max(dialogChangeValue.upBound, statusBarHeight);
            int bottomBound = Math.min(screenHeight, dialogChangeValue.bottomBound);
            //边界无效时退回屏幕范围
            if (upBound < bottomBound) {
                upDistance = targetY - upBound;
                bottomDistance = (bottomBound - targetY - targetHLen);
            } else {
                upDistance = targetY - statusBarHeight;
                bottomDistance = (screenHeight - targetY - targetHLen);
            }
        }

        int yOffset = 0;

        //上下空间的阈值
        int topBottomSpaceThreshold = context.getResources().getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_tobar_space);

        //如果首次或上次展示在顶部，继续展示在顶部
        if (bottomDistance <= upDistance && (state.firstShow || state.top)) {
            newDislikeDialog.setBottom(false);

            // If the top arrow height is not positive, getBottomHeight is used as the arrow
            // height.
            int topDialogArrowHeight = newDislikeDialog.getTopArrowHeight() > 0 ? newDislikeDialog.getTopArrowHeight() : newDislikeDialog.getBottomHeight();

            yOffset = targetY - indicatorRightMargin;
            // 上方空间不足，倒向下方
            if (upDistance <= indicatorRightMargin + topBottomSpaceThreshold) {
                state.fit = false;
                // 将弹窗向下偏移，跟随arrow到顶部
                yOffset = yOffset + (indicatorRightMargin + topBottomSpaceThreshold - upDistance) + topDialogArrowHeight;
            }

            state.top = true;

        } else {


            int topDialogArrowHeight = newDislikeDialog.getTopArrowHeight() > 0 ? newDislikeDialog.getTopArrowHeight() : newDislikeDialog.getBottomHeight();

            yOffset = targetY + targetHLen;
            // 下方空间不足，倒向上方
            if (bottomDistance <= indicatorRightMargin + topBottomSpaceThreshold) {
                // 将弹窗向上偏移，跟随arrow到底部
                yOffset = yOffset - (indicatorRightMargin + topBottomSpaceThreshold - bottomDistance) - topDialogArrowHeight;
                state.fit = false;
            }
            newDislikeDialog.setBottom(true);
            state.top = false;

        }
        // Stored so the next positioning call can compare against it.
        state.yOffset = yOffset;

    }


    //Dialog初始化显示、更新
    public void adjustDialogPositionFirst(Context context, DPDislikeDialog newDislikeDialog, View target) {

        // Any missing input, client, bounds or state leaves the dialog where it is and keeps its
        // focus callback.
        if (newDislikeDialog == null || target == null || context == null) {
            return;
        }
        DPDislikeDialog.NewDislikeDialogClient client = newDislikeDialog.getNewDislikeDialogClient();
        if (client == null) {
            return;
        }

        DPDislikeDialog.NewDislikeDialogClient.ReturnValue dialogChangeValue = client.onDialogChangePosition();
        if (dialogChangeValue == null) {
            return;
        }


        State state = newDislikeDialog.getState();

        if (state == null) {
            return;
        }
        //移除焦点回调
        newDislikeDialog.setCallback(null);
        // Window coordinates are used here, while measureDialogPositionSecond uses screen
        // coordinates.
        int origin[] = new int[2];
        //获取当前View的坐标(相对于应用的左上角的坐标)
        target.getLocationInWindow(origin);

        //获取屏幕的宽高
        int screenWidth = UIUtil.getScreenWidth(context);
        int screenHeight = UIUtil.getScreenHeight(context);

        //SDK 21及以上不计状态栏高度
        int statusBarHeight = UIUtil.getStatusBarHeight(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = 0;
        }

        //view宽
        int targetWLen = target.getWidth();
        //view 高
        int targetHLen = target.getHeight();


        //获取view 中点
        int targetMiddle =
                ((targetWLen + target.getPaddingLeft() - target.getPaddingRight()) / 2);


        // This is the distance from the target's horizontal middle to the right screen edge. For
        // example, screen 1080, x 900 and middle 40 give 140; the arrow shift is then added to get
        // indicatorRightMargin.
        int targetRightDistance = screenWidth - targetMiddle - origin[0];
        float indicatorWidth = context.getResources().getDimension(R.dimen.ttdp_dislike_dialog_arrow_shift);

        int indicatorRightMargin = targetRightDistance + (int) indicatorWidth;


        int targetY = origin[1];

        int upDistance;
        int bottomDistance;
        if (dialogChangeValue.listLocalY > 0 && dialogChangeValue.listHeight > 0) {
            upDistance = targetY - dialogChangeValue.listLocalY;
            bottomDistance = (dialogChangeValue.listLocalY + dialogChangeValue.listHeight - targetY - targetHLen);
        } else {
            int upBound = Math.max(dialogChangeValue.upBound, statusBarHeight);
            int bottomBound = Math.min(screenHeight, dialogChangeValue.bottomBound);
            //边界无效时退回屏幕范围
            if (upBound >= bottomBound) {
                upDistance = targetY - statusBarHeight;
                bottomDistance = (screenHeight - targetY - targetHLen);
            } else {
                upDistance = targetY - upBound;
                bottomDistance = (bottomBound - targetY - targetHLen);
            }

        }

        int yOffset = 0;


        int topBottomSpaceThreshold = context.getResources().getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_tobar_space);


        // The dialog goes below only when there is strictly more room below; a tie puts it above.
        if (bottomDistance > upDistance) {


            //下方
            newDislikeDialog.toggle(true);
            // Subtracting statusBarHeight only matters below API 21, because it is 0 otherwise.
            yOffset = targetY + targetHLen - statusBarHeight;


            newDislikeDialog.setIndicatorRightMarginForUp(indicatorRightMargin);

            int bottomDialogArrowHeight = newDislikeDialog.getTopArrowHeight() > 0 ? newDislikeDialog.getTopArrowHeight() : newDislikeDialog.getBottomHeight();

            // 下方空间不足，倒向上方
            if (bottomDistance <= newDislikeDialog.getHeight() + topBottomSpaceThreshold) {

                newDislikeDialog.setArrowGone();
                yOffset = yOffset - (newDislikeDialog.getHeight() + topBottomSpaceThreshold - bottomDistance) - bottomDialogArrowHeight;

                state.fit = false;
            } else {
                state.fit = true;
            }
            newDislikeDialog.setBottom(true);
            state.top = false;
        } else {

            newDislikeDialog.setIndicatorRightMarginForDown(indicatorRightMargin);
            newDislikeDialog.toggle(false);

            newDislikeDialog.setBottom(false);

            int dialogHeight = newDislikeDialog.getHeight();
            int topDialogArrowHeight = newDislikeDialog.getTopArrowHeight() > 0 ? newDislikeDialog.getTopArrowHeight() : newDislikeDialog.getBottomHeight();

            // Placed above, the dialog's top edge sits one dialog height above the target.
            yOffset = targetY - dialogHeight - statusBarHeight;

            //上方
            // 上方空间不足，倒向下方
            if (upDistance > dialogHeight + topBottomSpaceThreshold) {
                state.fit = true;
            } else {

                state.fit = false;
                newDislikeDialog.setArrowGone();
                yOffset = yOffset + (dialogHeight + topBottomSpaceThreshold - upDistance) + topDialogArrowHeight;
            }

            state.top = true;
        }


        // Called after the side, arrow margin and arrow visibility are set, so initialization sees
        // the final layout choice.
        newDislikeDialog.initDislikeDialog();


        // The first positioning shows the dialog at the new offset. Later calls pass the old
        // offset too, and only when the dialog is above; a later call that places it below does
        // not call showAt here.
        if (state.firstShow) {
            newDislikeDialog.showAt(0, yOffset);
        } else {
            if (state.top) {
                newDislikeDialog.showAt(0, yOffset, state.yOffset);
            }
        }

        // Saving the offset and clearing firstShow is what makes later calls take the non-first
        // branches above.
        state.yOffset = yOffset;
        state.firstShow = false;
    }


    public void adjustDialogPosition(Context context, IDPDislikeDialog dismissDialog, View target) {
        // Dialogs that are not DPDislikeDialog are ignored, because positioning needs its State
        // and arrow methods.
        if (!(dismissDialog instanceof DPDislikeDialog)) {
            return;
        }
        DPDislikeDialog newDislikeDialog = (DPDislikeDialog) dismissDialog;
        adjustDialogPositionFirst(context, newDislikeDialog, target);

    }


    /**
     * Per-dialog placement memory: fit is whether the dialog fit without shifting, top is whether
     * it sits above the target, firstShow stays true until the first positioning, and yOffset
     * holds the last vertical offset.
     */
    public static class State {
        public boolean fit;
        public boolean top;
        public boolean firstShow = true;
        public int yOffset;
    }


}
