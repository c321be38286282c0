/*
 * Contract for turning a widget param of one type into an SDK widget.
 */
package com.bytedance.sdk.dp.core.business.widgetprovider.iinterface;

import com.bytedance.sdk.dp.DPWidgetParam;
import com.bytedance.sdk.dp.IDPWidget;

public interface WidgetProvider<Param extends DPWidgetParam> {
    IDPWidget get(Param param);
}
