package com.bytedance.ug.sdk.luckycat.api.pendant;

import android.animation.Animator;
import android.view.View;

public interface IFloatPendantView {
    String getPage();

    void setProgress(float progress);

    void setAdProgress(float progress);

    void setAdBottomText(String text);

    void showTips(String tips, long duration);

    void hideTips();

    void showAdTips(String tips, long duration);

    void showTreasureTips(String tips, boolean withImage);

    void hideTreasureTips();

    void showBottomText(String tips);

    void hideBottomText();

    void playOpenAnimation(String tips, Animator.AnimatorListener listener);

    void playOpenAnimation(String tips, float textSize, Animator.AnimatorListener listener);

    void playOpenTreasureBoxAnimation(String coinsInfo, Animator.AnimatorListener listener);

    void playLoadingTreasureBoxAnimation(Animator.AnimatorListener listener);

    void hideLoadingTreasureBoxAnimation();

    boolean isPlayingOpenAnimation();

    boolean isPlayingOpenEggAnimation();

    void showCompleteView();

    void showNotActivatedView();

    void showRepeatPlayTips();

    void showAdOpenAnimation();

    void setVisibility(int visibility);

    void setOnClickListener(View.OnClickListener listener);

    void setFloatListener(FloatViewClickListener listener);

    void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener);
}
