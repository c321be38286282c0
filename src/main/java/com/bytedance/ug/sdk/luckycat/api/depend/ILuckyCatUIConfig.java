package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog;

public interface ILuckyCatUIConfig {
    void showToast(Context context, String content);

    void showRewardToast(Context context, RewardMoney reward, String toastText);

    void showLuckyCatToast(Context context, ToastContent toastContent);

    void loadImage(String imageUrl, ImageView imageView, Drawable defaultImg);

    IInviteCodeDialog getInviteCodeDialog(Activity activity);

    IPopUpInfoDialog getPopUpDialog(Activity activity);

    IProfitRemindDialog getProfitRemindDialog(Activity activity);
}
