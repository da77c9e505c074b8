/*
 * Saves one strategy into the shared StrategyManager and reads it back through PositionHelper's
 * three lookups: units per position keyed by source type, a timeout per ad type with
 * DEFAULT_TIMEOUT as the fallback, and toast texts keyed by source type.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.parser.ParserField.MediaSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The position rules every aggregated format starts from: the sources a position names in the strategy, the wait
 * per ad type, and the test-mode toast per source.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionHelperTest {

    /** The strategy is process-wide: leave an empty one for the tests that follow. */
    @After
    public void clearStrategy() {
        StrategyManager.getInstance().save(new JSONObject());
    }

    @Test
    public void sourcesTimeoutsAndToastsComeFromTheStrategy() throws Exception {
        // Three sources go in, and the third has an empty posId; the size of 2 below shows that
        // entry is dropped while the first two are kept.
        JSONArray sources = new JSONArray()
                .put(new JSONObject().put("sourceType", MediaSource.VIVO).put("posId", "v-1").put("priority", 2)
                        .put("showFactor", 0.5))
                .put(new JSONObject().put("sourceType", MediaSource.TT).put("posId", "t-1").put("priority", 1))
                .put(new JSONObject().put("sourceType", MediaSource.GDT).put("posId", ""));
        StrategyManager.getInstance().save(new JSONObject()
                .put("positions", new JSONObject().put("pos-1", sources))
                .put("timeouts", new JSONObject().put("3", 1200))
                .put("testToast", new JSONObject().put(String.valueOf(MediaSource.TT), "tt won")));

        HashMap<Integer, PositionUnit> units = PositionHelper.getPositionUnits("pos-1");
        assertEquals(2, units.size());
        assertEquals("v-1", units.get(MediaSource.VIVO).posId);
        assertEquals(2, units.get(MediaSource.VIVO).priority);
        // The JSON double 0.5 comes back as the float 0.5f and is compared with zero tolerance.
        assertEquals(0.5f, units.get(MediaSource.VIVO).showFactor, 0f);
        assertEquals(1, units.get(MediaSource.TT).priority);
        // An unknown position gives an empty map rather than null, since isEmpty is called on the
        // result.
        assertTrue(PositionHelper.getPositionUnits("pos-other").isEmpty());

        // The JSON key is the string "3" but the lookup takes the integer 3; type 9 has no entry,
        // so the default comes back.
        assertEquals(1200, PositionHelper.getTimeout(3).intValue());
        assertEquals(PositionHelper.DEFAULT_TIMEOUT, PositionHelper.getTimeout(9).intValue());
        assertEquals("tt won", PositionHelper.getToast().get(MediaSource.TT));
    }
}
