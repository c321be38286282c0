/*
 * Implements the reward module's UI hooks: plain text toasts, two custom toasts built from the
 * luckycat_reward_toast layout, and image loading through an optional ILuckyCatImageLoader. The
 * custom toasts are inflated, filled in and centred on screen. showLuckyCatToast routes an image
 * URL through loadImage, which falls back to a bundled drawable only when no loader was given. All
 * three dialog factories return null.
 */
package com.alralin.nounsdk.proguard.config3;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.noun_lite.R;

public class UiConfig implements ILuckyCatUIConfig {

    /**
     * May be null, in which case loadImage shows the default drawable instead of fetching the URL.
     */
    private ILuckyCatImageLoader imageLoader;


    public UiConfig(ILuckyCatImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void showToast(Context context, String content) {
        // A null context or empty text shows nothing.
        if(context == null || TextUtils.isEmpty(content)) {
            return;
        }

        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRewardToast(Context context, RewardMoney reward, String toastText) {

        Logger.d("LuckyCatUiConfig", "showRewardToast");
        // The context is needed for resources and the inflater below, so a null one ends the call
        // with only a log line.
        if (context == null) {
            Logger.d("LuckyCatUiConfig", "context is null");
            return;
        }

        if (reward == null) {
            Logger.d("LuckyCatUiConfig", "reward is null");
            return;
        }

        String content = reward.getContent();
        if (TextUtils.isEmpty(content)) {
            // Empty reward content falls back to a bundled string resource.
            content = context.getString(R.string.reward_luckycat_award_toast_content);
        }

        int amount = reward.getAmount();
        String coinString = context.getString(R.string.reward_luckycat_award_coin);
        // The format receives the content, the integer amount and the coin label in that order, so
        // the resource's placeholders must match those types.
        String rewardText = String.format(context.getString(R.string.reward_luckycat_award_toast_string), content, amount, coinString);
        // A non-empty toastText from the caller is shown as given; the formatted reward text is
        // used only when it is empty.
        if (TextUtils.isEmpty(toastText)) {
            toastText = rewardText;
        }

        // Inflated with no parent, because a toast view is not attached to an existing hierarchy.
        View toastView = LayoutInflater.from(context).inflate(R.layout.luckycat_reward_toast, null);
        TextView toastTextview = toastView.findViewById(R.id.tv_toast_title);
        toastTextview.setText(toastText);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        Logger.d("LuckyCatUiConfig", "award toast : " + toastText);
        toast.show();
    }

    @Override
    public void showLuckyCatToast(Context context, ToastContent toastContent) {
        Logger.d("LuckyCatUiConfig", "showLuckyCatToast");
        if (context == null) {
            Logger.e("LuckyCatUiConfig", "context is null");
            return;
        }

        if (toastContent == null) {
            Logger.e("LuckyCatUiConfig", "toastContent is null");
            return;
        }

        View toastView = LayoutInflater.from(context).inflate(R.layout.luckycat_reward_toast, null);
        TextView title = toastView.findViewById(R.id.tv_toast_title);
        TextView subtitle = toastView.findViewById(R.id.tv_toast_subtitle);
        ImageView imageView = toastView.findViewById(R.id.iv_toast_image);
        // An empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(toastContent.getTitle())) {
            title.setText(toastContent.getTitle());
        }

        // The subtitle is made visible only when there is text; otherwise its visibility stays as
        // the layout defines it.
        if (!TextUtils.isEmpty(toastContent.getSubtitle())) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(toastContent.getSubtitle());
        }

        // Image type 1 picks the double drawable, 2 picks the present drawable, and any other
        // value keeps the coin drawable.
        Drawable img = context.getResources().getDrawable(R.drawable.luckycat_reward_toast_coin);
        if (toastContent.getImageType() == 1) {
            img = context.getResources().getDrawable(R.drawable.luckycat_reward_toast_double);
        } else if (toastContent.getImageType() == 2) {
            img = context.getResources().getDrawable(R.drawable.luckycat_reward_toast_present);
        }

        // With a URL, the chosen drawable is only the fallback for when no loader exists; with a
        // loader present it is not shown at all.
        if (!TextUtils.isEmpty(toastContent.getImageUrl())) {
            loadImage(toastContent.getImageUrl(), imageView, img);
        } else {
            imageView.setImageDrawable(img);
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A display time of 0 gives a short toast; any other value, including a negative one,
        // gives a long one.
        if (toastContent.getDisplayTime() == 0) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.setView(toastView);
        toast.show();
    }

    @Override
    public void loadImage(String imageUrl, ImageView imageView, Drawable defaultImg) {
        if(imageLoader != null) {
            // defaultImg is not applied in this branch, so the view keeps its previous content
            // until the loader sets an image.
            imageLoader.loadImage(imageUrl, imageView);
        } else {
            imageView.setImageDrawable(defaultImg);
        }
    }


    @Override
    public IInviteCodeDialog getInviteCodeDialog(Activity activity) {
        // No custom dialog is provided; the caller receives null, as do the two factories below.
        return null;
    }

    @Override
    public IPopUpInfoDialog getPopUpDialog(Activity activity) {
        return null;
    }

    @Override
    public IProfitRemindDialog getProfitRemindDialog(Activity activity) {
        return null;
    }
}
