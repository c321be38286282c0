package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.buhomepage.DPHomePageFragment;

import java.util.Map;

public class DPHomePageActivity extends BaseActivity {
    public static void enterFromDrawFragment(Map<String, Object> commonParams, DPWidgetDrawParams drawParams) {
        DPWidgetUserProfileParam param = DPWidgetUserProfileParam.get()
                .pageType(DPWidgetUserProfileParam.PageType.USER_HOME_PAGE);
        if (drawParams != null) {
            param.scene(drawParams.mScene)
                    .dramaDetailConfig(drawParams.mDramaDetailConfig)
                    .listener(drawParams.mListener)
                    .setDisableLuckView(drawParams.mDisableLuckView);
        }
        PendingParams.start(DPHomePageActivity.class, new Object[]{param, commonParams});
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
        Object[] pending = PendingParams.take(this);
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
