/*
 * Base ad view. Subclasses name a placement, bind adds the view to the host container under that
 * placement once, and destroy detaches the view and notifies the close listener.
 */
package app.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.host.AdHostContainer;

/**
 * Description: <放进宿主容器的广告视图><br>
 */
public abstract class AdView extends FrameLayout {

    private AdCloseListener closeListener;

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 宿主容器中的位置 */
    public abstract String getPlacement();

    /** 宿主转来的点击：交给视图自己的点击处理 */
    public void onClick() {
        performClick();
    }

    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void bind(AdHostContainer container) {
        // Skipped when the view already has a parent, so a second bind never adds it twice.
        if (container != null && getParent() == null) {
            container.addADView(this, getPlacement());
        }
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Runs after the view has left its parent, so the listener sees it already detached.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
