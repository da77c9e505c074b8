/*
 * Callback pair for image loads: success carries the bitmap, failure carries a reason, and both
 * carry the identifier.
 */
package app.ui.common.util.image.load;

import android.graphics.Bitmap;

/**
 * Description: <图片加载结果><br>
 */
public interface ImageLoadListener {

    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url, String reason);
}
