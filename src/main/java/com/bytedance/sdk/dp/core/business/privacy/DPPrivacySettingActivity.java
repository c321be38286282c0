package com.bytedance.sdk.dp.core.business.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.act.BaseActivity;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The privacy settings: personalised recommendation on or off ({@link SettingData#setPersonalRec}).
 */
public class DPPrivacySettingActivity extends BaseActivity {
    private static final String EXTRA_CATEGORY = "dp_privacy_category";
    private static final String EXTRA_SCENE = "dp_privacy_scene";

    public static void go(String category, String thirdScene) {
        Context context = InnerManager.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DPPrivacySettingActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_SCENE, thirdScene);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        final String category = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CATEGORY);
        final String scene = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_SCENE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = UIUtil.dp2px(16);
        root.setPadding(padding, padding, padding, padding);

        TextView back = new TextView(this);
        back.setText("隐私设置");
        back.setTextColor(Color.BLACK);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);

        final Switch personalRec = new Switch(this);
        personalRec.setText("个性化推荐");
        personalRec.setGravity(Gravity.CENTER_VERTICAL);
        personalRec.setChecked(SettingData.getInstance().getPersonalRec() == 1);
        personalRec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == (SettingData.getInstance().getPersonalRec() == 1)) {
                    return;
                }
                if (isChecked) {
                    setPersonalRec(1, category, scene);
                    return;
                }
                new DPPrivacyDialog(DPPrivacySettingActivity.this, new DPPrivacyDialog.OnPrivacyDialogListener() {
                    @Override
                    public void cancel() {
                        personalRec.setChecked(true);
                    }

                    @Override
                    public void settle() {
                        setPersonalRec(0, category, scene);
                    }
                }).show();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtil.dp2px(52));
        lp.topMargin = UIUtil.dp2px(12);
        root.addView(personalRec, lp);

        TextView tip = new TextView(this);
        tip.setText("关闭后，将不会基于你的兴趣推荐内容");
        tip.setTextColor(Color.GRAY);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        root.addView(tip);
        return root;
    }

    private void setPersonalRec(int personalRec, String category, String scene) {
        SettingData.getInstance().setPersonalRec(personalRec);
        BLogAgent.build(category, personalRec == 1 ? "personal_rec_open" : "personal_rec_close", scene, null).send();
    }
}
