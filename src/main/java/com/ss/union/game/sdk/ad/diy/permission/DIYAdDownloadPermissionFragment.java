/*
 * Requests the runtime permissions needed for DIY ad downloads and reports which ones end up
 * granted or denied. request sorts the given permissions by their current state. If all are held
 * it answers at once; otherwise it shows this fragment with only the missing ones. The fragment
 * starts the request after a short delay and then checks the outcome: a denial that can still be
 * asked again shows a retry prompt, a permanent one offers the settings page, and anything else
 * ends in finishWithResult. finishWithResult rechecks each permission, calls the callback and
 * closes the fragment.
 */
package com.ss.union.game.sdk.ad.diy.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.permission.LGPermissionService;
import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SettingUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public class DIYAdDownloadPermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter> {
    private static final String KEY_TARGET_PERMISSION = "key_target_permission";
    /**
     * Passed to the settings page and matched in onActivityResult, so coming back from settings
     * triggers a recheck.
     */
    private static final int REQUEST_CODE_PERMISSION = 10010;

    private String[] permissions;
    private View contentView;
    private TextView titleView;
    private TextView warningView;
    private TextView allowButton;
    private TextView denyButton;

    /**
     * A null activity falls back to the top activity. Bad input still answers the callback, with
     * an empty granted list and every given permission as denied, or an empty list when the array
     * itself is null.
     */
    public static void request(Activity activity, String[] permissions, LGRequestPermissionCallback callback) {
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        if (activity == null || permissions == null || permissions.length <= 0) {
            DiyAdLog.log("DIYAdDownloadPermissionFragment request permission fail, param is error");
            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<>(),
                        permissions == null ? new ArrayList<>() : Arrays.asList(permissions));
            }
            return;
        }
        // Example: for [A, B] with only A held, granted is [A] and denied is [B], and the fragment
        // is shown for [B] alone. Its later callback therefore lists only B.
        PermissionBuckets buckets = classifyPermissions(activity, permissions);
        if (buckets.pending.size() > 0) {
            DiyAdLog.log("DIYAdDownloadPermissionFragment start request permission");
            String[] permissionsToRequest = buckets.pending.toArray(new String[buckets.pending.size()]);
            DIYAdDownloadPermissionFragment fragment = newInstance(permissionsToRequest, callback);
            new OperationBuilder(fragment).animation(OperationBuilder.Animation.NONE).show();
        } else {
            DiyAdLog.log("DIYAdDownloadPermissionFragment all permission has got");
            if (callback != null) {
                callback.onRequestPermissionResult(buckets.granted, buckets.denied);
            }
        }
    }

    private static PermissionBuckets classifyPermissions(Activity activity, String[] permissions) {
        PermissionBuckets buckets = new PermissionBuckets();
        for (String permission : permissions) {
            if (PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                buckets.granted.add(permission);
            } else {
                // Every permission not yet granted goes into both denied and pending. denied feeds
                // the direct callback and pending feeds the fragment.
                buckets.denied.add(permission);
                buckets.pending.add(permission);
            }
        }
        return buckets;
    }

    /**
     * False once the user has chosen not to be asked again. This is what separates the retry
     * prompt from the settings prompt.
     */
    private static boolean canRequestAgain(Activity activity, String permission) {
        return !PermissionMaster.createDynamicPermissionMaster().isSelectedNoPrompt(activity, permission);
    }

    private static DIYAdDownloadPermissionFragment newInstance(String[] permissions, LGRequestPermissionCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_TARGET_PERMISSION, permissions);
        DIYAdDownloadPermissionFragment fragment = new DIYAdDownloadPermissionFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_diy_ad_fragment_download_permission";
    }

    /**
     * Returns false when the bundle is null or holds no permissions.
     */
    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            permissions = bundle.getStringArray(KEY_TARGET_PERMISSION);
        }
        return hasPermissions();
    }

    @Override
    protected void initView() {
        contentView = findViewById("lg_diy_ad_download_permission_content");
        titleView = findViewById("lg_diy_ad_download_permission_title");
        warningView = findViewById("lg_diy_ad_download_permission_waring");
        allowButton = findViewById("lg_diy_ad_download_permission_allow");
        denyButton = findViewById("lg_diy_ad_download_permission_deny");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        // The request starts only if the content view was found. It runs 100 ms after initData,
        // posted on that view.
        if (contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            }, 100);
        }
    }

    /**
     * Hides any earlier prompt first, so a retry from the deny view begins with the content
     * hidden.
     */
    private void startRequest() {
        hideView();
        if (hasPermissions()) {
            requestPermissions(permissions);
        } else {
            finishWithResult();
        }
    }

    private boolean hasPermissions() {
        return permissions != null && permissions.length > 0;
    }

    /**
     * Wraps each permission with its tip text in a queue for the reminder manager. When the
     * manager runs the completion Runnable, the result check is posted to the main thread 100 ms
     * later.
     */
    private void requestPermissions(String[] permissions) {
        Queue<LGPermissionEntity> queue = new ArrayDeque<>();
        for (String item : permissions) {
            LGPermissionEntity entity = new LGPermissionEntity();
            entity.permission = item;
            // Null for any permission that getPermissionTip does not list.
            entity.content = getPermissionTip(item);
            queue.add(entity);
        }
        LGPermissionService.getPermissionReminderManager().requestAndRemind(getActivity(), queue, new Runnable() {
            @Override
            public void run() {
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermissionResult();
                    }
                }, 100);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings page opened from the permanent-denial view uses this code, so
        // returning from it rechecks all permissions.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            checkPermissionResult();
        }
    }

    // The first permission that is still missing decides which view is shown.
    private void checkPermissionResult() {
        if (!hasPermissions()) {
            finishWithResult();
            return;
        }
        // Example: with A missing but askable and B permanently denied, the loop sets showDeny at
        // A and breaks at B. showDeny is tested first, so the retry view wins. With the order
        // reversed, the loop breaks at B before reaching A and the settings view is shown.
        boolean showDeny = false;
        boolean showForeverDeny = false;
        Activity activity = getActivity();
        for (String item : permissions) {
            boolean isGranted = PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), item);
            if (!isGranted) {
                if (canRequestAgain(activity, item)) {
                    showDeny = true;
                } else {
                    showForeverDeny = true;
                    break;
                }
            }
        }
        if (showDeny) {
            DiyAdLog.log("DIYAdDownloadPermissionFragment showDenyDialog");
            showDenyView();
        } else if (showForeverDeny) {
            DiyAdLog.log("DIYAdDownloadPermissionFragment showForeverDenyDialog");
            showForeverDenyView();
        } else {
            DiyAdLog.log("DIYAdDownloadPermissionFragment request success");
            finishWithResult();
        }
    }

    /**
     * Rechecks each permission now instead of reusing earlier results, so grants made in the
     * settings page are counted. With no permissions both lists are empty, and back() runs whether
     * or not a callback is set.
     */
    private void finishWithResult() {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        if (hasPermissions()) {
            for (String permission : permissions) {
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        if (getCallback() != null) {
            getCallback().onRequestPermissionResult(granted, denied);
        }
        back();
    }

    /**
     * Uses the same buttons as the permanent-denial view, and each call replaces their click
     * listeners. Allow restarts the request and deny ends with the current results.
     */
    private void showDenyView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_diy_ad_download_permission_waring1"));
            allowButton.setText(ResourceUtils.getString("lg_diy_ad_download_permission_allow"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRequest();
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
        }
    }

    /**
     * Allow opens the app's permission settings with REQUEST_CODE_PERMISSION, and the return is
     * handled in onActivityResult.
     */
    private void showForeverDenyView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_diy_ad_download_permission_waring2"));
            allowButton.setText(ResourceUtils.getString("lg_diy_ad_download_permission_go_setting"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingUtils.Permission.goToPermissionSettingPage(DIYAdDownloadPermissionFragment.this, REQUEST_CODE_PERMISSION);
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
        }
    }

    private void hideView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Both location permissions and the location group share one tip, and unlisted permissions
     * return null.
     */
    private static String getPermissionTip(String permission) {
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission-group.LOCATION":
                return ResourceUtils.getString("lg_permission_location_tip");
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return ResourceUtils.getString("lg_permission_external_storage_tip");
            case "android.permission.READ_PHONE_STATE":
                return ResourceUtils.getString("lg_permission_phone_state_tip");
        }
        return null;
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    /**
     * Filled by classifyPermissions, where pending always receives the same entries as denied.
     */
    private static class PermissionBuckets {
        List<String> pending = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
    }
}
