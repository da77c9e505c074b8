package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.AdItemDataParser;
import com.vivo.mobilead.unified.base.config.Error;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.adserver.AdServerRule;
import standin.adserver.StandInAdServer;

/**
 * An ad request against the stand-in ad server, and the server's answer through the parser.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    /**
     * The request is ciphered before it leaves; with the hidden strings the cipher fails (SecBoxCipher finds no
     * parameters to cipher), so AdHttpExecutor stops with 402127 before connecting and the listener gets that code.
     */
    @Test
    public void adRequestEndsInListenerWithComputedError() {
        final int[] failed = {0};
        final Object[] got = {null};
        List<ADItemData> list = new RequestTaskUtil.ADRequest("pos-1", "src", 2, 1, 1, 1, 2, null, new HashMap<>(),
                new RequestTaskUtil.ADRequestListener() {
                    @Override
                    public void onGet(List<ADItemData> list) {
                        got[0] = list;
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        failed[0] = errorCode;
                    }
                }, 0, -1, null, null, 0, 0).call();
        assertNull(list);
        assertNull(got[0]);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, failed[0]);
        assertTrue(adServer.server.received().stream().noneMatch(r -> r.startsWith(StandInAdServer.AD_PATH)));
    }

    /**
     * The stand-in's answer for a position: EntityRequest reads its charset under a hidden name (empty here) and
     * stops with 402121; AdItemDataParser reads code and list under hidden keys, finds no code and computes the
     * server error for code 0.
     */
    @Test
    public void serverAnswerGoesThroughParser() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(adServer.server.baseUrl() + StandInAdServer.AD_PATH).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write("posId=pos-7&adType=2&adCount=2".getBytes(StandardCharsets.UTF_8));
        }
        EntityRequest request = new EntityRequest(RequestConstants.METHOD_POST, adServer.server.baseUrl(), null, null,
                new AdItemDataParser(2, 0));
        String answer = new String(HttpUtils.inputStreamToByteArray(conn.getInputStream()), StandardCharsets.UTF_8);
        try {
            request.parseNetworkResponse(new DataLoadResponse(
                    new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)),
                    HttpUtils.convertHeaders(conn.getHeaderFields())));
            fail("the response was read");
        } catch (DataLoadError error) {
            assertEquals(Error.ClientAdErrorCode.DATA_PARSE_EXCEPTION, error.getErrorCode());
        }
        JSONObject json = new JSONObject(answer);
        assertEquals(2, json.getJSONArray("data").length());
        assertEquals("pos-7-2", json.getJSONArray("data").getJSONObject(1).getString("adId"));
        try {
            new AdItemDataParser(2, 0).doParseData(json);
            fail("the parser found an ad list");
        } catch (DataLoadError error) {
            assertEquals(Error.vivoServerCodeConvert(0), error.getErrorCode());
        }
    }

    /**
     * A request cancelled before it is performed goes no further: no executor runs it, so nothing is posted to
     * the queue it was handed.
     */
    @Test
    public void cancelledRequestIsNotPerformed() {
        final List<Message> posted = new ArrayList<>();
        Handler queue = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                posted.add(msg);
                return true;
            }
        };
        ImageRequest request = new ImageRequest(adServer.server.baseUrl() + "/img/a.png", null);
        request.cancel();
        request.performRequest(queue);
        assertTrue(posted.isEmpty());
    }
}
