package com.bytedance.sdk.dp.core.business.view.rv2.base;

public interface ItemViewFactory {
    /**
     * @return the row for this data, null to leave the data out
     */
    ItemView<?> create(Object data);
}
