/*
 * Callback for a tap in a dialog area, giving the area code, where it was tapped and how it was
 * triggered.
 */
package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * Description: <弹窗内区域的点击：区域编号、点击坐标与触发方式><br>
 */
public interface DialogAreaClickListener {

    void onAreaClickListener(int areaClickId, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
