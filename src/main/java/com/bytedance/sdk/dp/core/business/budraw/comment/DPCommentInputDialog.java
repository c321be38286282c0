/*
 * A bottom-anchored, undimmed dialog with a text field and a submit button for writing a comment.
 * onCreate builds the views, sets window parameters and then wires listeners. show clears the
 * field and raises the soft keyboard after a short delay, and dismiss hides the keyboard first.
 * Input is capped at 500 characters, the submit button is visible only while text exists, and a
 * non-blank trimmed entry goes to the IInputFinishCallback before the dialog closes.
 */
package com.bytedance.sdk.dp.core.business.budraw.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.lang.ref.WeakReference;

/**
 * 评论输入弹层
 */
public class DPCommentInputDialog extends Dialog {

    /**
     * Must be set through setCallback or newInstance before submit is tapped, because the click
     * handler calls it without a null check.
     */
    private IInputFinishCallback callback;
    private Handler handler = new DialogHandler(this, Looper.getMainLooper());
    private EditText editText;
    private ImageView submit;
    private FrameLayout submitContainer;
    /**
     * Read only in initView, so it must be set before the dialog is first created to appear as the
     * hint.
     */
    private String mHintText;
    private View mContainer;

    public DPCommentInputDialog(Context context) {
        super(context, R.style.ttdp_dialog_no_title);
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
    }

    public void setCallback(IInputFinishCallback callback) {
        this.callback = callback;
    }

    public static DPCommentInputDialog newInstance(Context context, IInputFinishCallback callback, String hintText) {
        DPCommentInputDialog dialog = new DPCommentInputDialog(context);
        dialog.setCallback(callback);
        dialog.setHintText(hintText);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because both setDialgParms and initEvent rely on the views and
        // window it sets up.
        initView();
        setDialgParms();
        initEvent();
    }

    private void setDialgParms() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A zero dim amount leaves the content behind the input bar fully visible.
        lp.dimAmount = 0.0f;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initEvent() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentStr = editText.getText().toString().trim();
                // Whitespace-only input such as "   " trims to empty and only shows a toast; the
                // text watcher already truncates, so the length test is a second guard.
                if (TextUtils.isEmpty(commentStr) || commentStr.length() > 500) {
                    ToastUtil.show(getContext(), "表达你的态度再评论吧");
                    return;
                }
                // The text is handed over before dismiss, while the dialog is still showing.
                callback.sendStr(commentStr);
                dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Example: pasting 520 characters cuts the text to the first 500 and calls
                // setText. That re-runs this watcher with 500 characters, which passes the check,
                // so the recursion stops after one pass.
                if (str.length() > 500) {
                    str = str.substring(0, 500);
                    editText.setText(str);
                    ToastUtil.show(getContext(), "最多可输入500字");
                }
                // Visibility is based on untrimmed text, so spaces alone show the submit button,
                // which the click handler then rejects.
                if (!TextUtils.isEmpty(str)) {
                    submitContainer.setVisibility(View.VISIBLE);
                } else {
                    submitContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.ttdp_comment_input_view);
        editText = findViewById(R.id.et_input);
        submit = findViewById(R.id.iv_submit);
        submitContainer = findViewById(R.id.fl_submit_container);
        // Hidden until the watcher sees text.
        submitContainer.setVisibility(View.GONE);
        editText.setHint(mHintText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        mContainer = findViewById(R.id.ll_container);
        checkShouldUpdateSize();

    }

    /**
     * 显示软键盘
     *
     * @param editText 输入框
     */
    public static void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If no input method manager is available, focus is not requested and nothing happens.
        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show so the window exists; this mode asks the system to show the
        // keyboard when the window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The 50 ms delay lets the window attach and gain focus before focus and keyboard
        // requests. The field is cleared on every show, so a reused dialog starts empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setText("");
                showKeyboard(editText);
            }
        }, 50L);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the container still has a window
        // token to pass to the input method manager.
        hideSoftKeyboard(mContainer);
        super.dismiss();
    }

    // xl支持
    private void checkShouldUpdateSize() {
        // Only the extra-large font style changes the layout: the text size comes from a dimension
        // resource, and the submit icon gets -3 dp, converted to pixels, on every side.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX
                    , editText.getResources().getDimension(R.dimen.ttdp_iv_input_text_size_xl));
            ViewGroup.LayoutParams layoutParams = submit.getLayoutParams();
            int padding = UIUtil.dp2px(-3f);
            submit.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * 输入框点击完成回调
     */
    public interface IInputFinishCallback {
        void sendStr(String replyStr);
    }

    /**
     * Bound to the main looper and holding the dialog only through a weak reference, so the
     * handler itself does not keep the dialog reachable.
     */
    private static class DialogHandler extends Handler {

        WeakReference<Dialog> dialogWeakReference;

        DialogHandler(Dialog dialog, Looper looper) {
            super(looper);
            dialogWeakReference = new WeakReference<>(dialog);

        }
    }
}
