package com.bytedance.ug.sdk.luckycat.api.view;

public interface IProfitRemindDialog {
}
