/*
 * Callbacks for the two buttons of a close-confirm view; each passes the click coordinates and the
 * action that triggered the click.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * Description: <关闭确认View左右两个按钮的点击><br>
 */
public interface ActionClickListener {

    void onLeftClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);

    void onRightClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
