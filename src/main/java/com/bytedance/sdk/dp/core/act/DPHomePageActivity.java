package com.bytedance.sdk.dp.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.buhomepage.DPHomePageFragment;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DPHomePageActivity extends BaseActivity {
    private static final String EXTRA_PARAMS_KEY = "dp_home_page_params";

    private static final Map<String, Object[]> sPending = new ConcurrentHashMap<>();

    public static void enterFromDrawFragment(Map<String, Object> commonParams, DPWidgetDrawParams drawParams) {
        Context context = InnerManager.getContext();
        if (context == null) {
            return;
        }
        DPWidgetUserProfileParam param = DPWidgetUserProfileParam.get()
                .pageType(DPWidgetUserProfileParam.PageType.USER_HOME_PAGE);
        if (drawParams != null) {
            param.scene(drawParams.mScene)
                    .dramaDetailConfig(drawParams.mDramaDetailConfig)
                    .listener(drawParams.mListener)
                    .setDisableLuckView(drawParams.mDisableLuckView);
        }
        String key = UUID.randomUUID().toString();
        sPending.put(key, new Object[]{param, commonParams});
        Intent intent = new Intent(context, DPHomePageActivity.class);
        intent.putExtra(EXTRA_PARAMS_KEY, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_core_play_container);
        return container;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        String key = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PARAMS_KEY);
        Object[] pending = key == null ? null : sPending.remove(key);
        super.onCreate(savedInstanceState);
        if (pending == null) {
            finish();
            return;
        }
        DPHomePageFragment fragment = new DPHomePageFragment();
        fragment.setParam((DPWidgetUserProfileParam) pending[0], (Map<String, Object>) pending[1]);
        fragment.setFrom(DPHomePageFragment.FROM_DRAW_FRAGMENT);
        replaceFragment(R.id.ttdp_core_play_container, fragment.getFragment());
    }
}
