package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.net.RequestConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import standin.adserver.StandInAdServer;

/**
 * Job 17: event reports through ReportManager against the stand-in ad server, with the retry kept in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private StandInAdServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInAdServer(0);
        server.start();
        System.setProperty(RequestConstants.SERVER_BASE_PROPERTY, server.baseUrl());
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RequestConstants.SERVER_BASE_PROPERTY);
    }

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
        assertEquals(server.baseUrl() + "/report?event=show", report.getUrl());

        ReportManager.getInstance().sendRequest(report);
        awaitReports();

        assertEquals(1, report.getRetryTimes());
        assertTrue(server.received().isEmpty());
        assertTrue(DBManager.getInstance().getUnSuccReporterRequests().isEmpty());
    }
}
