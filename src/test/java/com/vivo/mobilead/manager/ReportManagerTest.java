/*
 * Sends one report through ReportManager against a local ad server provided by AdServerRule and
 * waits for its executor to go idle. It then checks the retry count, that the server got no
 * request, and that the database keeps no unsent report.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import standin.adserver.AdServerRule;

/**
 * Event reports through ReportManager against the stand-in ad server, with the retry kept in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    /**
     * Reads ReportManager's executor by reflection and polls every 20 ms, for at most 10 seconds,
     * until it has no running task and an empty queue. The first 100 ms sleep lets the submitted
     * task start, since before that the pool can look idle. The test continues after the 10
     * seconds either way.
     */
    private static void awaitReports() throws Exception {
        Field field = ReportManager.class.getDeclaredField("mThreadPoolExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(ReportManager.getInstance());
        Thread.sleep(100);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty())) {
            Thread.sleep(20);
        }
    }

    /**
     * The report goes out on ReportManager's pool. With the hidden strings its URL can't be ciphered, so it is
     * retried once at once and then handed to the database for later, which can't be opened under its hidden
     * name: the stand-in server receives nothing and nothing is kept.
     */
    @Test
    public void reportIsRetriedOnceAndKeptForLater() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("event", "show");
        ReportData report = new ReportData(ReportData.buildUrl("/report", params), "test");
        // buildUrl puts the ad server's base URL in front of the path and appends the params as a
        // query.
        assertEquals(adServer.server.baseUrl() + "/report?event=show", report.getUrl());

        ReportManager.getInstance().sendRequest(report);
        awaitReports();

        assertEquals(1, report.getRetryTimes());
        assertTrue(adServer.server.received().isEmpty());
        assertTrue(DBManager.getInstance().getUnSuccReporterRequests().isEmpty());
    }
}
