/*
 * Maps a clicked View to a numeric click area by checking which marker interface it implements. It
 * then turns that number into the string parameter passed on a store jump. The single, eagerly
 * created instance holds no state.
 */
package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Description: <原生广告控件的点击区域：区域号取自View实现的S*View，跳转参数由区域号而来><br>
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager from() {
        return INSTANCE;
    }

    /**
     * @return 点击区域号（S1View为1，S8View为8，以此类推），不是点击区域的View为0
     */
    public int getArea(View view) {
        // The checks run in a fixed order, so a View that implements both S2View and S8View gets
        // 2. A null View matches nothing and gives 0.
        if (view instanceof S1View) return 1;
        if (view instanceof S2View) return 2;
        if (view instanceof S3View) return 3;
        if (view instanceof S4View) return 4;
        if (view instanceof S5View) return 5;
        if (view instanceof S6View) return 6;
        if (view instanceof S7View) return 7;
        if (view instanceof S8View) return 8;
        if (view instanceof S9View) return 9;
        if (view instanceof S14View) return 14;
        return 0;
    }

    /**
     * @return 跳转应用商店时带上的参数：点击区域号
     */
    public String handlerJump(View view) {
        // A View with no marker interface gives "0".
        return String.valueOf(getArea(view));
    }
}
