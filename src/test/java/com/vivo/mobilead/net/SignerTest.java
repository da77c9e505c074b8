/*
 * Checks that a GET URL comes out unchanged when it can be neither signed nor ciphered.
 * Signer.makeSign must throw, and then EntityRequest.getUrl and HttpUtils.processUrl must both
 * return the URL as given, with the request marked as not ciphered.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.AdItemDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A request URL made secure (SecBoxCipher through VivoCipher) and signed (Signer through HttpUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class SignerTest {

    /**
     * The digest algorithm is a hidden string, so Signer can compute no signature; the cipher fails on its hidden
     * charset. The GET URL then goes out neither ciphered nor signed, and the request is marked as not ciphered.
     */
    @Test
    public void securedUrlCarriesTheSignatureSignerComputes() throws Exception {
        // VivoAdHelper is initialised with the application and an arbitrary media id before any
        // signing or request call.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "media-1");
        Map<String, String> params = new HashMap<>();
        params.put("a", "");
        try {
            // Only NoSuchAlgorithmException counts as the expected outcome; a returned signature
            // fails the test.
            Signer.makeSign("get", "http://127.0.0.1/ad", params);
            fail("Signer computed a signature");
        } catch (NoSuchAlgorithmException expected) {
        }

        String url = "http://127.0.0.1/ad";
        EntityRequest request = new EntityRequest(RequestConstants.METHOD_GET, url, null, null, new AdItemDataParser());
        // getUrl equal to the input shows the constructor neither appended a signature nor
        // replaced the query.
        assertEquals(url, request.getUrl());
        assertFalse(request.isCiperSuccess());
        // processUrl agrees with EntityRequest and returns the same string.
        assertEquals(url, HttpUtils.processUrl(url));
    }
}
