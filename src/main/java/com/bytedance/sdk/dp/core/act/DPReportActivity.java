package com.bytedance.sdk.dp.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.core.business.report.DPReportFragment;
import com.bytedance.sdk.dp.core.business.report.DPReportParams;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DPReportActivity extends BaseActivity {
    public static final String EXTRA_PARAMS_KEY = "dp_report_params";

    private static final Map<String, DPReportParams> sPending = new ConcurrentHashMap<>();

    private DPReportParams mParams;

    public static void go(DPReportParams params) {
        Context context = InnerManager.getContext();
        if (context == null || params == null) {
            return;
        }
        String key = UUID.randomUUID().toString();
        sPending.put(key, params);
        Intent intent = new Intent(context, DPReportActivity.class);
        intent.putExtra(EXTRA_PARAMS_KEY, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_report_container);
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String key = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PARAMS_KEY);
        mParams = key == null ? null : sPending.remove(key);
        super.onCreate(savedInstanceState);
        if (mParams == null) {
            finish();
            return;
        }
        DPReportFragment fragment = DPReportFragment.build(true).setReportParams(mParams);
        replaceFragment(R.id.ttdp_report_container, fragment.getFragment());
    }
}
