/*
 * Pairs a report type code with its description text. Both are set in the constructor and can be
 * changed later through setters without checks.
 */
package com.bytedance.sdk.dp.model;

public class ReportModel {
    /**
     * 举报类型
     */
    private int mReportType;
    /**
     * 举报类型对应的描述文案
     */
    private String mReportDesc;

    /**
     * There is no no-argument constructor, so both values must be supplied when the object is
     * created.
     */
    public ReportModel(int mReportType, String mReportDesc) {
        this.mReportType = mReportType;
        this.mReportDesc = mReportDesc;
    }

    public int getReportType() {
        return mReportType;
    }

    public void setReportType(int mReportType) {
        this.mReportType = mReportType;
    }

    public String getReportDesc() {
        return mReportDesc;
    }

    public void setReportDesc(String mReportDesc) {
        this.mReportDesc = mReportDesc;
    }
}
