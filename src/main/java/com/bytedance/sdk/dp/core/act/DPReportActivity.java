package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.core.business.report.DPReportFragment;
import com.bytedance.sdk.dp.core.business.report.DPReportParams;

public class DPReportActivity extends BaseActivity {
    private DPReportParams mParams;

    public static void go(DPReportParams params) {
        if (params != null) {
            PendingParams.start(DPReportActivity.class, params);
        }
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_report_container);
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParams = PendingParams.take(this);
        super.onCreate(savedInstanceState);
        if (mParams == null) {
            finish();
            return;
        }
        DPReportFragment fragment = DPReportFragment.build(true).setReportParams(mParams);
        replaceFragment(R.id.ttdp_report_container, fragment.getFragment());
    }
}
