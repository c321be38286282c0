package com.bytedance.sdk.dp.core.business.report;

import android.content.Context;
import android.widget.RadioButton;

import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.ReportModel;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

class ReportAdapter extends MultiItemTypeAdapter {
    private final ReportItemListener mListener;
    private int mSelected = -1;

    ReportAdapter(Context context, List<Object> datas, ReportItemListener listener) {
        super(context);
        mListener = listener;
        addAll(datas);
    }

    @Override
    protected List<IMultiItemView> buildMultiItemViews() {
        List<IMultiItemView> views = new ArrayList<>();
        views.add(new IMultiItemView() {
            @Override
            public Object getItemViewLayoutId() {
                return R.layout.ttdp_report_item;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof ReportModel;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
                ReportModel model = (ReportModel) item;
                holder.setText(R.id.ttdp_report_item_text, model.getReportDesc());
                RadioButton radioButton = holder.getView(R.id.ttdp_item_radio_btn);
                radioButton.setClickable(false);
                radioButton.setChecked(position == mSelected);
            }

            @Override
            public void onItemClick(BaseViewHolder holder, Object item, int position) {
                int last = mSelected;
                if (last == position) {
                    return;
                }
                mSelected = position;
                RadioButton radioButton = holder.getView(R.id.ttdp_item_radio_btn);
                radioButton.setChecked(true);
                ReportModel model = (ReportModel) item;
                if (mListener != null) {
                    mListener.onItemClick(position, model, last, model.getReportType() == 321);
                }
            }
        });
        return views;
    }

    public interface ReportItemListener {
        void onItemClick(int position, ReportModel model, int lastPosition, boolean isOpen);
    }
}
