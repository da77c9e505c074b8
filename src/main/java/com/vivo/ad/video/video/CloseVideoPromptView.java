/*
 * Empty LinearLayout with only a context constructor; it adds no children or behavior of its own.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Description: <关闭视频时的提示视图，激励视频公共控件创建时备好><br>
 */
public class CloseVideoPromptView extends LinearLayout {

    public CloseVideoPromptView(Context context) {
        super(context);
    }
}
