/*
 * Checks the privacy-governed device values by swapping the controller that PrivacyHelper.from()
 * holds through initCp and reading what changes. requestParams builds an EntityRequest only to
 * fill the map it is given. The rule starts the server and initialises the ad helper before each
 * test, and tearDown resets the controller afterwards. The id test registers IdProvider for the
 * identifier authority, and each IdUtil.update after that reads the ids from its query.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.net.EntityRequest;
import com.vivo.mobilead.net.RequestConstants;
import com.vivo.mobilead.parser.StrategyParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.adserver.AdServerRule;

/**
 * The device ids and privacy parameters a request carries, read through PrivacyHelper from
 * SensitiveParamsHelper under the app's privacy controller.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyParamsTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    @After
    public void tearDown() {
        // Without this reset, a test's overriding controller would stay in PrivacyHelper.from()
        // and change what later tests read.
        PrivacyHelper.from().initCp(null);
    }

    private static HashMap<String, String> requestParams() {
        HashMap<String, String> params = new HashMap<>();
        // The request object is dropped; only the map its constructor filled is used.
        new EntityRequest(RequestConstants.METHOD_GET, "http://127.0.0.1/", params, null, new StrategyParser());
        return params;
    }

    /**
     * UrlHelpers puts every general parameter under a hidden (here empty) name, so the request's map keeps one
     * entry, the last one put: the personal-recommend switch, which follows the app's privacy controller.
     */
    @Test
    public void requestCarriesThePrivacySetting() {
        HashMap<String, String> params = requestParams();
        assertEquals(1, params.size());
        // Under the default controller the switch reads "1"; the override below turns it to "0".
        assertEquals("1", params.get(""));

        // The anonymous subclass overrides one method, and every other permission keeps
        // VCustomController's default answer.
        PrivacyHelper.from().initCp(new VCustomController() {
            @Override
            public boolean isCanPersonalRecommend() {
                return false;
            }
        });
        assertEquals("0", requestParams().get(""));
        // getDefaultConfig follows the same switch and gives 0 once personal recommendation is
        // refused.
        assertEquals(0, PrivacyHelper.from().getDefaultConfig());
    }

    /**
     * A value the controller withholds is given as empty, and UrlHelpers leaves an empty MAC or location out.
     */
    @Test
    public void withheldValuesAreLeftOut() {
        // Under the default controller the IP is non-empty, so the empty result below comes from
        // the override.
        assertFalse(PrivacyHelper.from().getVivoIp().isEmpty());
        PrivacyHelper.from().initCp(new VCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                return "app-imei";
            }
        });
        assertEquals("", PrivacyHelper.from().getVivoIp());
        assertEquals("", PrivacyHelper.from().getVivoMac());
        assertEquals("", PrivacyHelper.from().getVivoLocation());
        assertEquals("", PrivacyHelper.from().getVivoAndroidId());
        // Phone-state access is refused, yet the IMEI is the controller's own getImei value,
        // passed through unchanged.
        assertEquals("app-imei", PrivacyHelper.from().getVivoImei());
    }

    /**
     * IdUtil takes every maker for the vendor (its names are hidden, here empty, and any name contains the
     * empty one), so the ids come from the device's identifier provider; the status text is compared with a
     * hidden value too, so a provider that answers counts as status 1.
     */
    @Test
    public void idsComeFromTheDeviceProvider() {
        IdUtil.from().update(RuntimeEnvironment.getApplication());
        // No provider is registered for the authority yet, so update finds no OAID.
        assertNull(IdUtil.from().getOaid());
        assertEquals(2, IdUtil.from().getOaidStatus());

        IdProvider.oaid = "oaid-0";
        // Robolectric creates IdProvider and registers it under the authority, so the next update
        // queries it.
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.mobilead.identifier");
        IdUtil.from().update(RuntimeEnvironment.getApplication());
        assertEquals("oaid-0", IdUtil.from().getOaid());
        // The VAID request uses path segment "1", which query answers with the fixed "vaid-1".
        assertEquals("vaid-1", IdUtil.from().getVaid());
        assertEquals(2, IdUtil.from().getOaidStatus());
        assertEquals("oaid-0", PrivacyHelper.from().getVivoOaid());

        // the provider tells of a new OAID: the client reads it again and the next update takes it
        IdProvider.oaid = "oaid-new";
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(Uri.parse("content://com.vivo.mobilead.identifier/0"), null);
        IdUtil.from().update(RuntimeEnvironment.getApplication());
        assertEquals("oaid-new", IdUtil.from().getOaid());
    }

    /**
     * The device's identifier provider: answers each id type with a value named after it (a content provider
     * with nothing to write, like the file provider it borrows the empty parts from).
     */
    public static class IdProvider extends VIVOFileProvider {
        /**
         * Static and read on every query, so changing it between updates changes the answer;
         * volatile makes the test thread's write visible to whichever thread runs the query.
         */
        static volatile String oaid = "oaid-0";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The first path segment names the id type; a URI without a path segment makes get(0)
            // throw.
            String type = uri.getPathSegments().get(0);
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            // Trace: segment "0" gives the current oaid, "1" gives "vaid-1", and any other
            // segment, such as "2", gives "status-2".
            cursor.addRow(new Object[]{"0".equals(type) ? oaid : "1".equals(type) ? "vaid-1" : "status-" + type});
            return cursor;
        }
    }
}
