/*
 * Listener that AdInfo's EventHandler calls on each show and each click.
 */
package app.sdk.ads.nativead;

/**
 * Description: <原生素材的展示、点击回调><br>
 */
public interface AdListener {

    void onAdShow();

    void onAdClick();
}
