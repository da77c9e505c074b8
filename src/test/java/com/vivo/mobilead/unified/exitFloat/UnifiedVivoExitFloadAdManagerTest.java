/*
 * Passes one no-ad JSON answer to AdItemDataParser with two argument pairs. It checks that both
 * pairs throw DataLoadError, but only (5, 43) turns the UnifiedVivoExitFloadAdManager singleton's
 * hasAd to false. Because that flag lives on a singleton, the @After method sets it back to true
 * for later tests.
 */
package com.vivo.mobilead.unified.exitFloat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.parser.AdItemDataParser;
import com.vivo.mobilead.unified.base.config.Error;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import textcodec.core.runtime.decode.impl.ByteStringDecoder;

/**
 * The server's no-ad answer for the exit float.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoExitFloadAdManagerTest {

    @After
    public void restoreHasAd() {
        // from() returns a shared instance, so without this reset a false flag would carry over
        // into every later test.
        UnifiedVivoExitFloadAdManager.from().setHasAd(true);
    }

    /**
     * The server's no-ad answer (code 20240401) marks the exit float as having no ad, only when it answers the exit
     * float's request (ad type 5, render style 43). The answer's code sits under the key the parser computes from
     * its hidden string (the stand-in decoder gives it back as "").
     */
    @Test
    public void noAdAnswerMarksTheExitFloatAsHavingNoAd() throws Exception {
        // The key is produced by the same ByteStringDecoder call the test imports rather than
        // written out. The value is the CODE_20240401 server error code.
        JSONObject noAd = new JSONObject().put(ByteStringDecoder.decode(new byte[]{}, 105), Error.ServerErrorCode.CODE_20240401);
        try {
            // Ad type 3 throws too, but hasAd must stay true afterwards.
            new AdItemDataParser(3, -1).parseData(noAd);
            fail();
        } catch (DataLoadError expected) {
        }
        assertTrue(UnifiedVivoExitFloadAdManager.from().hasAd());
        try {
            // The same answer parsed with 5 and 43 is the one that clears the flag.
            new AdItemDataParser(5, 43).parseData(noAd);
            fail();
        } catch (DataLoadError expected) {
        }
        assertFalse(UnifiedVivoExitFloadAdManager.from().hasAd());
    }
}
