/*
 * Runs the analytics end to end by launching AppActivity, whose service starts CAAgent, with the
 * collector's URL set in the system property that LogSender reads. Some tests wait for the app's
 * own uploads. Others work inside quietly, which holds EventUploader.dbLock and calls SendLogsTask
 * by hand so that each pass can be counted. The rules checked are that a pass sends the ten oldest
 * records, that records are kept or dropped by the send's answer, that storage while offline keeps
 * the newest hundred, and that play time saved while resumed reaches the next start event.
 */
package com.cocos.analytics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import collector.AnalyticsCollector;
import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.LogSender;
import com.cocos.game.AppActivity;
import com.cocos.service.SDKWrapper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The analytics as ServiceVungleAd starts them, against the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private AnalyticsCollector collector;
    private ActivityController<AppActivity> controller;
    private EventUploader uploader;

    @Before
    public void start() throws Exception {
        collector = new AnalyticsCollector();
        // The URL is set before the activity starts, so the start event sent during setup already
        // finds a collector.
        System.setProperty(LogSender.URL_PROPERTY, collector.url());
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        collector.stop();
        // System properties are process-wide, so clearing this one keeps the URL from reaching the
        // next test.
        System.clearProperty(LogSender.URL_PROPERTY);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, then asserts once more so that a
        // timeout fails with the condition still false.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    /** The first start event received, with the given play time unless that is null. */
    private JSONObject startEvent(Long playTime) {
        for (JSONObject event : collector.events) {
            // optString and optLong give an empty string or zero for missing keys, so events
            // without them are skipped instead of throwing.
            if (event.optString("event").equals("start")
                    && (playTime == null || event.optLong("playTime") == playTime)) {
                return event;
            }
        }
        return null;
    }

    private interface Body {
        void run() throws Exception;
    }

    /** Runs body on an empty database while none of the app's own upload passes can run. */
    private void quietly(Body body) throws Exception {
        // Reflection reaches CAAgent's private uploader, the one the running app uses.
        Field field = CAAgent.class.getDeclaredField("uploader");
        field.setAccessible(true);
        uploader = (EventUploader) field.get(CAAgent.sharedInstance());
        synchronized (EventUploader.dbLock) {
            // Waiting on an empty task submitted to uploadExecutor lets the work queued ahead of
            // it on that executor run first, when the executor runs tasks one at a time.
            uploader.uploadExecutor.submit(() -> { }).get();
            uploader.flushPendingEvents();
            // After the pending events are flushed to the table, trimRecords(0) deletes every row
            // and the received list is cleared, so each count starts at zero.
            LogDatabase.trimRecords(0);
            collector.events.clear();
            body.run();
        }
    }

    /** One send pass of the app's uploader, after these records are stored. */
    private void sendPass(String... records) {
        for (String record : records) {
            LogDatabase.insertRecord("userEvent", record.getBytes(StandardCharsets.UTF_8));
        }
        // Runs one SendLogsTask on this thread, synchronously, instead of through the executor.
        new SendLogsTask(uploader).run();
    }

    private static String[] numbered(int count) {
        String[] records = new String[count];
        for (int i = 0; i < count; i++) {
            // Each record is a small JSON object, {"n":i}, so received() can read back the order
            // of arrival.
            records[i] = "{\"n\":" + i + "}";
        }
        return records;
    }

    private List<Integer> received() throws JSONException {
        List<Integer> numbers = new ArrayList<>();
        for (JSONObject event : collector.events) {
            numbers.add(event.getInt("n"));
        }
        return numbers;
    }

    @Test
    public void startEventReachesTheCollector() throws Exception {
        waitFor(() -> startEvent(null) != null);
        JSONObject start = startEvent(null);
        assertEquals("undefined", start.getString("appId"));
        assertEquals("vunglead", start.getString("service"));
        assertEquals("Cocos", start.getString("engine"));
    }

    @Test
    public void recordsGoInPassesOfTenOldestFirst() throws Exception {
        quietly(() -> {
            sendPass(numbered(25));
            // 25 records are stored and 10 sent, so 15 remain, and numbers 0 to 9 arrive in order.
            assertEquals(15, LogDatabase.getRecordCount());
            assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), received());
            sendPass();
            assertEquals(5, LogDatabase.getRecordCount());
            // The second pass sends 10 to 19, so entry 19 of the received list is 19 and 5 records
            // remain.
            assertEquals(19, (int) received().get(19));
        });
    }

    @Test
    public void failedSendsAreKeptOrDroppedByTheirAnswer() throws Exception {
        quietly(() -> {
            // A 503 counts as a server error, so the record stays for a retry.
            collector.failWith = 503;
            sendPass("{\"n\":0}");
            assertEquals(1, LogDatabase.getRecordCount());

            collector.failWith = 0;
            sendPass("not json");
            assertEquals(0, LogDatabase.getRecordCount());
            // The retried record arrives as 0, while the unparsable one leaves the table without
            // showing up among the received events.
            assertEquals(Arrays.asList(0), received());

            // With no collector URL, send returns null and the record is kept.
            System.clearProperty(LogSender.URL_PROPERTY);
            sendPass("{\"n\":1}");
            assertEquals(1, LogDatabase.getRecordCount());
        });
    }

    @Test
    public void offlineKeepsTheNewestHundred() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) controller.get()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        quietly(() -> {
            // With no active network nothing is sent, and of 120 records only the newest 100
            // remain, so the oldest one left is n=20.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            sendPass(numbered(120));
            assertEquals(100, LogDatabase.getRecordCount());
            assertEquals("{\"n\":20}", LogDatabase.queryRecordsByCount(1).values().iterator().next());
            assertTrue(collector.events.isEmpty());
        });
    }

    @Test
    public void playTimeCountsWhileResumedAndReachesTheNextStart() throws Exception {
        // About 2.5 s of resumed time must show as at least 2 in the saved playTime after the
        // pause.
        Thread.sleep(2500);
        controller.pause();
        Thread.sleep(300);
        String paused = LogDatabase.queryValue("playTime");
        assertTrue(Long.parseLong(paused) >= 2);
        Thread.sleep(1500);
        // The value is unchanged 1.5 s later, so time spent paused isn't counted.
        assertEquals(paused, LogDatabase.queryValue("playTime"));

        controller.stop().destroy();
        assertEquals(paused, LogDatabase.queryValue("playTime"));
        // A new start must report the saved value as the start event's playTime, which
        // CAAgent.init reads through EventUploader.loadPlayTime.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        waitFor(() -> startEvent(Long.parseLong(paused)) != null);
    }

    @Test
    public void destroyAtShutdownStopsThePlayTime() throws Exception {
        Thread.sleep(1500);
        // Calls the wrapper's onDestroy directly, with no pause first; the saved value must stop
        // growing after it.
        SDKWrapper.shared().onDestroy();
        Thread.sleep(300);
        String saved = LogDatabase.queryValue("playTime");
        Thread.sleep(1500);
        assertEquals(saved, LogDatabase.queryValue("playTime"));
    }
}
