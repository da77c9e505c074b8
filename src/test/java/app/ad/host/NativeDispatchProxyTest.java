package app.ad.host;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ex.smmfg.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import adsdk.ads.display.nativead.view.NativeBaseView;
import app.sdk.ads.nativead.NativeAdMaterial;

@RunWith(RobolectricTestRunner.class)
public class NativeDispatchProxyTest {

    /**
     * Stores a native ad material under id 7, dispatches its ad data into the game's host
     * container, and then closes it by that id. Closing must detach the view and clear every
     * record of the id.
     */
    @Test
    public void nativeAdIsDispatchedIntoTheContainerAndClosedById() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The ad data's id is "7", the same number the material is stored under below.
        AdData adData = new AdData(Collections.singletonMap(AdData.KEY_ID, "7"));
        NativeAdMaterial material = new NativeAdMaterial(activity, adData);
        // A 60×20 bitmap gives the material an image to show.
        material.setBitmap(Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888));
        NativeDispatchProxy proxy = NativeDispatchProxy.getInstance();
        proxy.putNativeData(7, material);

        // Source and type are empty: the hidden type names they are matched against decode to "" with the
        // stand-in decoders, so the dispatch picks the base native view.
        proxy.dispatchNativeAd(adData, activity);
        // Dispatch posts its work to the main looper; idling 200 ms lets the view be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The first child of the content view is the host layer that ad views go into.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View adView = screen.getChildAt(0);
        assertTrue(adView instanceof NativeBaseView);
        assertTrue(adView.isShown());

        // Closing by id detaches the view and drops both the stored material and the view kept by
        // nativeService.
        proxy.closeNativeAdById(7);
        assertNull(adView.getParent());
        assertNull(proxy.getNativeDataById(7));
        assertNull(proxy.nativeService.getBaseNativeViewById(7));
    }
}
