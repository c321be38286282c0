package com.bytedance.sdk.dp.core.business.budraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.Map;

/**
 * Lists the permissions an ad's app asks for (name: what it is for), when the ad gives no permission page.
 */
class DPAdPermisionDialog extends Dialog {
    private Map<String, String> mPermissionMap;

    DPAdPermisionDialog(Context context) {
        super(context);
    }

    public void setPermissionMap(Map<String, String> permissionMap) {
        mPermissionMap = permissionMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = UIUtil.dp2px(16);
        list.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setText("应用权限");
        list.addView(title);
        if (mPermissionMap != null) {
            for (Map.Entry<String, String> entry : mPermissionMap.entrySet()) {
                TextView item = new TextView(getContext());
                item.setText(entry.getKey() + "：" + entry.getValue());
                item.setPadding(0, UIUtil.dp2px(8), 0, 0);
                list.addView(item);
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        setContentView(scroll);
    }
}
