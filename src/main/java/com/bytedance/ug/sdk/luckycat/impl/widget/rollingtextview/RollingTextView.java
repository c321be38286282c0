package com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.alralin.nounsdk.proguard.strategy.CharStrategies;
import com.alralin.nounsdk.proguard.strategy.CharStrategy;
import com.alralin.nounsdk.proguard.strategy.CharStrategyType;

public class RollingTextView extends TextView {
    private long animationDuration = 750L;
    private Interpolator animationInterpolator = new LinearInterpolator();
    private CharStrategy charStrategy;
    private final StringBuilder charOrder = new StringBuilder();
    private String animatedText;
    private ValueAnimator animator;
    private boolean settingInternally;

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public Interpolator getAnimationInterpolator() {
        return animationInterpolator;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        this.animationInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public CharStrategy getCharStrategy() {
        if (charStrategy == null) {
            charStrategy = CharStrategies.create(CharStrategyType.SCROLL_DOWN);
        }
        return charStrategy;
    }

    public void setCharStrategy(CharStrategy strategy) {
        this.charStrategy = strategy;
    }

    public void addCharOrder(CharSequence order) {
        if (order == null) {
            return;
        }
        for (int i = 0; i < order.length(); i++) {
            char c = order.charAt(i);
            if (charOrder.indexOf(String.valueOf(c)) < 0) {
                charOrder.append(c);
            }
        }
    }

    public void setAnimatedText(String sequence) {
        this.animatedText = sequence;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingInternally && animatedText != null && text != null) {
            CharSequence current = getText();
            int from = current != null && current.length() == 1 ? animatedText.indexOf(current.charAt(0)) : -1;
            int to = text.length() == 1 ? animatedText.lastIndexOf(text.charAt(0)) : -1;
            if (from >= 0 && to > from) {
                rollSequence(from, to);
                return;
            }
        }
        super.setText(text, type);
    }

    public void setText(CharSequence text, boolean animate) {
        String target = text != null ? text.toString() : "";
        CharSequence current = getText();
        if (!animate || current == null || TextUtils.equals(current, target) || charOrder.length() == 0) {
            setTextInternally(target);
            return;
        }
        rollChars(current.toString(), target);
    }

    private void rollSequence(final int from, final int to) {
        cancelAnimation();
        final String sequence = animatedText;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(scaledDuration());
        animator.setInterpolator(animationInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = (Integer) animation.getAnimatedValue();
                setTextInternally(String.valueOf(sequence.charAt(index)));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setTextInternally(String.valueOf(sequence.charAt(to)));
            }
        });
        animator.start();
    }

    private void rollChars(String from, final String to) {
        cancelAnimation();
        int length = Math.max(from.length(), to.length());
        final String paddedFrom = pad(from, length);
        final String paddedTo = pad(to, length);
        final boolean down = getCharStrategy().getType() == CharStrategyType.SCROLL_DOWN;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(scaledDuration());
        animator.setInterpolator(animationInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                StringBuilder frame = new StringBuilder();
                for (int i = 0; i < paddedTo.length(); i++) {
                    frame.append(charAt(paddedFrom.charAt(i), paddedTo.charAt(i), progress, down));
                }
                setTextInternally(frame.toString().trim());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setTextInternally(to);
            }
        });
        animator.start();
    }

    private char charAt(char from, char to, float progress, boolean down) {
        int fromIndex = charOrder.indexOf(String.valueOf(from));
        int toIndex = charOrder.indexOf(String.valueOf(to));
        if (fromIndex < 0 || toIndex < 0) {
            return progress < 1f ? from : to;
        }
        int size = charOrder.length();
        int distance = down ? (toIndex - fromIndex + size) % size : -((fromIndex - toIndex + size) % size);
        int index = ((fromIndex + Math.round(distance * progress)) % size + size) % size;
        return charOrder.charAt(index);
    }

    private static String pad(String value, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            sb.append(' ');
        }
        return sb.append(value).toString();
    }

    private long scaledDuration() {
        double ratio = getCharStrategy().getSpeedRatio();
        return ratio > 0 ? (long) (animationDuration / ratio) : animationDuration;
    }

    private void setTextInternally(CharSequence text) {
        settingInternally = true;
        try {
            super.setText(text, BufferType.NORMAL);
        } finally {
            settingInternally = false;
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
