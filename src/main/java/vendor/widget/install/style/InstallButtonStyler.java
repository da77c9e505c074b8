/*
 * Restyles a TextView as a button: a solid, round-cornered GradientDrawable becomes its
 * background, and its text turns white and bold.
 */
package vendor.widget.install.style;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Description: <插屏大号安装按钮的样式：白色粗体字，圆角蓝底><br>
 */
public class InstallButtonStyler {

    private static final int BG_COLOR = 0xFF2B6BFF;
    private static final float RADIUS_DP = 18f;

    public static void applyStyle(TextView button) {
        // Every call builds its own drawable, so styled buttons never share one background object.
        GradientDrawable background = new GradientDrawable();
        background.setColor(BG_COLOR);
        // The radius is in dp and is scaled by the display density into pixels; for example, 18 dp
        // at density 2.0 gives 36 px corners.
        background.setCornerRadius(RADIUS_DP * button.getResources().getDisplayMetrics().density);
        button.setBackground(background);
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
