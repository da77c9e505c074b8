/*
 * Converts dp to whole pixels by multiplying by screen density and adding 0.5 before truncating,
 * so 11dp at density 1.5 gives 16.5 plus 0.5, which truncates to 17.
 */
package app.sdk.core.util.display;

import android.content.Context;

/**
 * Description: <dp转像素><br>
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
