/*
 * Builds the clickable hint texts shown in the favourite and drama history lists. Each method
 * formats a string resource into a SpannableString, attaches ClickableSpan ranges that drop the
 * underline and set a color, forwards clicks on the active range to an optional ISpanClick, and
 * enables LinkMovementMethod so the TextView delivers span clicks. Resources come from
 * InnerManager's context, not from the TextView.
 */
package com.bytedance.sdk.dp.core.business.buhomepage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

class SpanUtil {

    public static void setFavInvalid(TextView tv, int count, final ISpanClick listener) {
        Context context = InnerManager.getContext();
        String hint = context.getResources().getString(R.string.ttdp_invalid_video_hint, count);
        // The formatted hint must contain the four-character phrase searched for below, because
        // its index is the start of the clickable range; indexOf would return -1 without it, and
        // setSpan does not accept a negative start.
        SpannableString spannableString = new SpannableString(hint);
        // 触发 spannableString 的位置
        int start = hint.indexOf("点击清理");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除下划线
                ds.setColor(context.getResources().getColor(R.color.ttdp_favorite_invalid_clear));
            }
        };
        // start + 4 covers exactly the four characters of that phrase, so only they forward clicks
        // to the listener.
        spannableString.setSpan(span, start, start + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() { // 用来屏蔽 tv 整体的点击事件
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除下划线
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));
            }

            @Override
            public void onClick(View view) {

            }
        };
        // The text before the phrase gets a span that does nothing when clicked, so taps there are
        // consumed by the span rather than reaching the TextView's own click handling.
        spannableString.setSpan(span2, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setFavGoVideo(TextView tv, final ISpanClick listener) {
        Context context = InnerManager.getContext();
        SpannableString spannableString = new SpannableString(context.getResources()
                .getString(R.string.ttdp_no_more_video_hint2));
        // The clickable range runs from character index 7 to the end, so the resource string must
        // be longer than 7 characters.
        int length = spannableString.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除下划线
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));
            }
        }, 7, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setHistoryGoDrama(TextView tv, final ISpanClick listener) {
        Context context = InnerManager.getContext();
        SpannableString spannableString = new SpannableString(context.getResources()
                .getString(R.string.ttdp_no_more_drama_history_hint2));
        // Same layout as setFavGoVideo: characters from index 7 to the end forward clicks, and the
        // part before index 7 stays plain text.
        int length = spannableString.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除下划线
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));
            }
        }, 7, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Receives the TextView that was tapped inside the active span.
     */
    public interface ISpanClick {
        void onClick(View view);
    }

}
