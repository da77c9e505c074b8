/*
 * The single callback that AdView.destroy invokes after removing the view from its parent.
 */
package app.ads.banner;

/**
 * Description: <广告视图关闭回调><br>
 */
public interface AdCloseListener {

    void onClose();
}
