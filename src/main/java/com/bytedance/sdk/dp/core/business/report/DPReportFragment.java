/*
 * Report form where the user picks a reason from a two-column grid, may fill in an original link
 * and contact fields, and submits through ApiManager. setReportParams must be called before the
 * view is built, because initView, processLogic and onDetach read mReportParams without a null
 * check. The reason list depends on mSource. Selecting an item shows or hides the link and profile
 * sections, and a shared text watcher re-runs commitEnable() on each edit. A tap on commit checks
 * the network, the selection and, for type 321, the link, then sends the report and passes the
 * outcome to the params' listener through onReportResponse.
 */
package com.bytedance.sdk.dp.core.business.report;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.rsp.ReportRsp;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.util.StringUtils;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ReportModel;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPReportFragment extends FragMvpProxy<ReportPresenter> implements ReportContract.View {
    private static final String TAG = "DPReportFragment";
    private static final String F_TAG = "dp_draw_report_tag";

    private RecyclerView mRecyclerView;
    private ReportAdapter mReportAdapter;
    /**
     * The currently selected reason; it is null until the first item click, and both
     * commitEnable() and the commit click refuse to proceed while it is null.
     */
    private ReportModel mReportModel;
    private EditText mEtOriginalLink, mEtComplainDes;
    private LinearLayout mLayoutReportProfile;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtMail;
    private static final int FROM_DEFAULT = 0;
    private RelativeLayout mLayoutOriginalLink;
    private TextView mTvReportDesCount;
    private TextView mTvReportDesLimit;
    private TextView mTvOriginLinkTip;
    private Button mBtnCommitReport;
    /**
     * Supplies the source, category, feed, top padding and listener; it is set through
     * setReportParams before the view exists.
     */
    private DPReportParams mReportParams;
    /**
     * Receives each reason click from the adapter; isOpen decides whether the link and profile
     * sections appear, and that visibility decides which fields commitEnable() requires.
     */
    private ReportAdapter.ReportItemListener mReportItemListener = new ReportAdapter.ReportItemListener() {
        @Override
        public void onItemClick(int position, ReportModel model, int lastPosition, boolean isOpen) {
            if (model == null) return;
            mReportModel = model;
            // Visibility is set before commitEnable() runs, because commitEnable() only checks
            // fields in VISIBLE sections; opening with an empty name field therefore leaves the
            // button disabled.
            if (isOpen) {
                mLayoutOriginalLink.setVisibility(View.VISIBLE);
                mLayoutReportProfile.setVisibility(View.VISIBLE);
                mBtnCommitReport.setEnabled(commitEnable());
            } else {
                mLayoutOriginalLink.setVisibility(View.GONE);
                mLayoutReportProfile.setVisibility(View.GONE);
                mBtnCommitReport.setEnabled(commitEnable());
            }
            // uncheck the previously selected item
            BaseViewHolder viewHolder = (BaseViewHolder) mRecyclerView
                    .findViewHolderForAdapterPosition(lastPosition);
            // The holder is null when the item at lastPosition is not currently laid out, and then
            // there is nothing to uncheck.
            if (viewHolder != null) {
                RadioButton radioButton = (RadioButton) viewHolder.getView(R.id.ttdp_item_radio_btn);
                radioButton.setChecked(false);
            }
        }
    };

    /**
     * Creates the fragment and calls getFragment() or getFragment2() depending on the flag; the
     * caller still has to pass params through setReportParams before the view is created.
     */
    public static DPReportFragment build(boolean useActivityLayoutParams) {
        DPReportFragment fragment = new DPReportFragment();
        if (useActivityLayoutParams) {
            fragment.getFragment();
        } else {
            fragment.getFragment2();
        }
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(View v) {
        List<Object> datas = new ArrayList<>();
        // Each known source string selects its own list of reason codes and labels; any other
        // source leaves the list empty, so no reason can be picked and commit stays disabled.
        switch (mReportParams.mSource) {
            case "2208":
                datas.add(new ReportModel(318, "\u5185\u5bb9\u8d28\u91cf\u5dee"));
                datas.add(new ReportModel(304, "\u4f4e\u4fd7\u8272\u60c5"));
                datas.add(new ReportModel(316, "\u6807\u9898\u5938\u5f20"));
                datas.add(new ReportModel(317, "\u5c01\u9762\u53cd\u611f"));
                datas.add(new ReportModel(302, "\u5e7f\u544a\u8f6f\u6587"));
                datas.add(new ReportModel(301, "\u5185\u5bb9\u4e0d\u5b9e"));
                datas.add(new ReportModel(319, "\u64ad\u653e\u95ee\u9898"));
                datas.add(new ReportModel(321, "\u4fb5\u72af\u7248\u6743"));
                datas.add(new ReportModel(315, "\u5176\u4ed6\u95ee\u9898"));
                break;
            case "2201":
                datas.add(new ReportModel(318, "\u5185\u5bb9\u8d28\u91cf\u5dee"));
                datas.add(new ReportModel(314, "\u4fb5\u72af\u6743\u76ca"));
                datas.add(new ReportModel(308, "\u8d26\u53f7\u8fdd\u89c4"));
                datas.add(new ReportModel(315, "\u5176\u4ed6\u95ee\u9898"));
                break;
            case "2206":
                datas.add(new ReportModel(318, "\u5185\u5bb9\u8d28\u91cf\u5dee"));
                datas.add(new ReportModel(304, "\u4f4e\u4fd7\u8272\u60c5"));
                datas.add(new ReportModel(316, "\u6807\u9898\u5938\u5f20"));
                datas.add(new ReportModel(317, "\u5c01\u9762\u53cd\u611f"));
                datas.add(new ReportModel(302, "\u5e7f\u544a\u8f6f\u6587"));
                datas.add(new ReportModel(301, "\u5185\u5bb9\u4e0d\u5b9e"));
                datas.add(new ReportModel(319, "\u52a0\u8f7d\u5f02\u5e38"));
                datas.add(new ReportModel(321, "\u4fb5\u72af\u7248\u6743"));
                datas.add(new ReportModel(315, "\u5176\u4ed6\u95ee\u9898"));
                break;
        }
        // mReportTopPadding is given in dp and converted to pixels for the root view's top
        // padding.
        v.setPadding(0, UIUtil.dp2px(mReportParams.mReportTopPadding), 0, 0);
        mRecyclerView = (RecyclerView) findById(R.id.ttdp_report_list);
        mReportAdapter = new ReportAdapter(getContext(), datas, mReportItemListener);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mReportAdapter);
        mEtOriginalLink = (EditText) findById(R.id.ttdp_report_original_link);

        // One watcher is shared by the link, name, phone and mail fields, so any edit to them
        // re-evaluates the button; the description field has its own watcher and never affects the
        // button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads mBtnCommitReport, which is only assigned further down in initView, so this
                // watcher must not fire before that point.
                mBtnCommitReport.setEnabled(commitEnable());
            }
        };

        mEtOriginalLink.addTextChangedListener(textWatcher);
        mEtComplainDes = (EditText) findById(R.id.ttdp_report_complain_des);
        mTvReportDesCount = (TextView) findById(R.id.ttdp_report_des_count);
        mTvReportDesLimit = (TextView) findById(R.id.ttdp_report_limit_sum);
        mLayoutOriginalLink = (RelativeLayout) findById(R.id.ttdp_report_original_link_layout);
        mLayoutReportProfile = (LinearLayout) findById(R.id.ttdp_report_reporter_profile);
        mEtName = (EditText) findById(R.id.ttdp_report_reporter_name_edit);
        mEtPhone = (EditText) findById(R.id.ttdp_report_reporter_phone_edit);
        mEtMail = (EditText) findById(R.id.ttdp_report_reporter_mail_edit);
        mEtPhone.addTextChangedListener(textWatcher);
        mEtName.addTextChangedListener(textWatcher);
        mEtMail.addTextChangedListener(textWatcher);
        mTvOriginLinkTip = (TextView) findById(R.id.ttdp_report_how_to_get_link);
        mTvOriginLinkTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportOriginLinkGuideDialog dialog = new ReportOriginLinkGuideDialog(getMyActivity(), R.style.ttdp_report_link_guide_dialog_style);
                dialog.show();
            }
        });
        mEtComplainDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                // Shows the current description length in characters next to the field.
                mTvReportDesCount.setText(String.valueOf(s.toString().length()));
                if (s.toString().length() > mEtComplainDes.getMaxWidth()) {
                    mTvReportDesLimit.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_btn_background_enabled));
                    mTvReportDesLimit.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_btn_background_enabled));
                } else {
                    mTvReportDesLimit.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_et_limit_text_color));
                    mTvReportDesLimit.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_et_limit_text_color));
                }
            }
        });
        mBtnCommitReport = (Button) findById(R.id.ttdp_btn_report_commit);
        // No reason is selected yet at this point, so this initial call disables the button.
        mBtnCommitReport.setEnabled(commitEnable());
        mBtnCommitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before any check, so the keyboard closes on every tap, even when a check
                // below stops the submit.
                closeKeyBoard();
                // When offline, the failure tip is shown and the method returns without notifying
                // the listener.
                if (!NetworkUtils.isActive(getContext())) {
                    ToastUtil.show(InnerManager.getContext(), getMyActivity().getResources().getString(R.string.ttdp_report_fail_tip));
                    return;
                }
                if (mReportModel == null) return;
                String originalLink = mEtOriginalLink.getText().toString();

                if (mReportModel.getReportType() == 321) { // copyright reports need a valid original link
                    // An empty link and a malformed link get different tips; other report types
                    // skip these checks and send whatever the link field holds, possibly an empty
                    // string.
                    if (StringUtils.isEmpty(originalLink)) {
                        ToastUtil.show(InnerManager.getContext(), getMyActivity().getResources().getString(R.string.ttdp_report_original_link_tip));
                        return;
                    }
                    if (!StringUtils.isUrl(originalLink)) {
                        ToastUtil.show(InnerManager.getContext(), getMyActivity().getResources().getString(R.string.ttdp_report_original_correct_link_tip));
                        return;
                    }
                }
                // without a feed there is nothing to send, report success directly
                if (mReportParams.mFeed == null) {
                    onReportResponse(true);
                    return;
                }

                String des = mEtComplainDes.getText().toString();
                String name = "";
                String phone = "";
                String mail = "";
                // Contact fields are trimmed, while the description and link are sent exactly as
                // typed.
                if (mEtName.getText() != null) {
                    name = mEtName.getText().toString().trim();
                }
                if (mEtPhone.getText() != null) {
                    phone = mEtPhone.getText().toString().trim();
                }
                if (mEtMail.getText() != null) {
                    mail = mEtMail.getText().toString().trim();
                }
                LG.d(TAG, "phone = " + phone + " name = " + name + " mail = " + mail);

                String userId = "";
                // The author id stays empty when the feed has no user info.
                if (mReportParams.mFeed.getUserInfo() != null) {
                    userId = mReportParams.mFeed.getUserInfo().getUserId();
                }
                // Sends the category, reason code, group id, author id, description, link, contact
                // fields and source; both callbacks end in onReportResponse, so the listener hears
                // one result per sent report.
                ApiManager.getInstance().commitReport(mReportParams.mCategory, mReportModel.getReportType(), mReportParams.mFeed.getGroupId(),
                        userId, des, originalLink, name, phone, mail, mReportParams.mSource, new IApiCallback<ReportRsp>() {
                            @Override
                            public void onApiSuccess(ReportRsp data) {
                                LG.d(TAG, "report success");
                                onReportResponse(true);
                            }

                            @Override
                            public void onApiFailure(int code, String msg, ReportRsp data) {
                                onReportResponse(false);
                                LG.d(TAG, "report failed code = " + code + ", msg = " + msg);
                            }
                        });

            }
        });
    }

    /**
     * Whether the commit button may be enabled: a reason is selected and all visible required fields are filled.
     */
    private boolean commitEnable() {
        // Each check applies only while its section is visible. For example, with the sections
        // shown and name and phone filled but mail empty, the mail check returns false; with the
        // sections hidden, only the selection matters.
        if (mLayoutOriginalLink.getVisibility() == View.VISIBLE &&
                (mEtOriginalLink.getText() == null || StringUtils.isEmpty(mEtOriginalLink.getText().toString()))) {
            return false;
        }
        if (mLayoutReportProfile.getVisibility() == View.VISIBLE &&
                (mEtName.getText() == null || StringUtils.isEmpty(mEtName.getText().toString()))) {
            return false;
        }
        if (mLayoutReportProfile.getVisibility() == View.VISIBLE &&
                (mEtPhone.getText() == null || StringUtils.isEmpty(mEtPhone.getText().toString()))) {
            return false;
        }
        if (mLayoutReportProfile.getVisibility() == View.VISIBLE &&
                (mEtMail.getText() == null || StringUtils.isEmpty(mEtMail.getText().toString()))) {
            return false;
        }

        // Reached only when every visible required field is filled, so the result depends only on
        // whether a reason has been picked.
        return mReportModel != null;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_report;
    }

    @Override
    protected ReportPresenter bindPresenter() {
        return new ReportPresenter();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Tells the listener that the form is open once the base class has run its own logic;
        // onDetach sends the matching onClose.
        if (mReportParams.mListener != null)
            mReportParams.mListener.onOpen(this);
    }

    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root window's token rather than a single field's, so the keyboard is hidden
        // whichever field has focus.
        imm.hideSoftInputFromWindow(getMyActivity().getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showError() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (mReportParams.mListener != null) {
            mReportParams.mListener.onClose(this);
        }
    }

    /**
     * Returns this so the call can be chained after build().
     */
    public DPReportFragment setReportParams(DPReportParams reportParams) {
        this.mReportParams = reportParams;
        return this;
    }

    /**
     * Notifies the listener of the report result.
     *
     * @param isSucceed whether the report succeeded
     */
    private void onReportResponse(boolean isSucceed) {
        LG.d(TAG, "onDPReportResult isSucceed = " + isSucceed);
        // Nothing is reported without a listener; groupId defaults to 0 and authorId to empty when
        // no feed is given, as in the commit click's no-feed shortcut.
        if (mReportParams == null || mReportParams.mListener == null) return;
        long groupId = 0;
        String authorId = "";
        if (mReportParams.mFeed != null) {
            groupId = mReportParams.mFeed.getGroupId();
            if (mReportParams.mFeed.getUserInfo() != null)
                authorId = mReportParams.mFeed.getUserInfo().getUserId();
        }

        Map map = new HashMap();
        // Source "2201" reports author_id, while "2208", "2206" and any other source report
        // group_id; for example, a feed with group id 42 under source "2206" yields {group_id=42}.
        switch (mReportParams.mSource) {
            case "2208":
            case "2206":
                map.put("group_id", groupId);
                break;
            case "2201":
                map.put("author_id", authorId);
                break;
            default:
                map.put("group_id", groupId);
        }
        LG.d(TAG, "onDPReportResult isSucceed = " + isSucceed + ", map = " + map);
        if (mReportParams != null && mReportParams.mListener != null) {
            mReportParams.mListener.onDPReportResult(isSucceed, map);
        }
    }
}
