/*
 * Checks the statistics pipeline end to end. Events reported through StatisticsManager, and a
 * crash passed to CrashHandler, go out to the local stats host as hits on /c.gif and /e.gif, and
 * then leave the event table. With no network, an event stays in the table until connectivity
 * returns. The second test covers EventParser rebuilding stored events from their JSON by type,
 * and DBOpenHelper clearing stored data on upgrade and downgrade. sentAll is the shared completion
 * check polled by idleUntil.
 */
package com.pelvolio.sdk.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Runs the started services on every poll so they get a chance to send. The check is true only
     * once at least count hits have arrived and StatisticsDbManager holds no events.
     */
    private static boolean sentAll(Application app, List<Map<String, String>> hits, int count) {
        SdkTestSupport.runStartedServices();
        return hits.size() >= count && StatisticsDbManager.getInstance(app).getEvents().isEmpty();
    }

    private static CommonEvent event(String code) {
        CommonEvent event = new CommonEvent();
        event.setEventCode(code);
        event.setRadioid("7");
        return event;
    }

    @Test
    public void reportedEventsReachTheStatsHostAndLeaveTheTable() {
        Throwable[] handedOn = new Throwable[1];
        // Installed before startSdk. The assert after uncaughtException shows the crash is still
        // passed on to this handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        Application app = SdkTestSupport.startSdk();
        List<Map<String, String>> c = StubServer.statsHits("/c.gif");
        List<Map<String, String>> e = StubServer.statsHits("/e.gif");
        StatisticsManager manager = StatisticsManager.getInstance();
        // Waits until whatever startup sends has drained, then clears c so the counts below start
        // from zero.
        SdkTestSupport.idleUntil(() -> sentAll(app, c, 0), 10000);
        c.clear();

        manager.reportCommonEvent(event("300001"));
        // An event with an empty code is expected to produce no hit, since the only two /c.gif
        // hits are 300001 and the play event.
        manager.reportCommonEvent(event(""));
        // Expected as eventCode 101010, with the arguments sent as radioid 11, audioid 22,
        // playtime 30 and remarks2 1. The "0" is not among the checked fields.
        manager.reportPlayEventToServer(11, 22, "30", "0", "1");
        IllegalStateException crash = new IllegalStateException("boom");
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, handedOn[0]);
        assertTrue(SdkTestSupport.idleUntil(() -> sentAll(app, c, 2) && e.size() == 1, 10000));
        assertEquals(2, c.size());
        // The hits may arrive in either order, so the common one is picked by its code. index ^ 1
        // then turns 0 into 1 and 1 into 0 to select the other hit.
        Map<String, String> common = c.get(0).get("eventCode").equals("300001") ? c.get(0) : c.get(1);
        Map<String, String> play = c.get(c.indexOf(common) ^ 1);
        assertEquals("7", common.get("radioid"));
        assertEquals("101010", play.get("eventCode"));
        assertEquals("11", play.get("radioid"));
        assertEquals("22", play.get("audioid"));
        assertEquals("30", play.get("playtime"));
        assertEquals("1", play.get("remarks2"));
        // The crash is sent to /e.gif with event code 999999 and its text in the message field.
        assertEquals("999999", e.get(0).get("eventCode"));
        assertTrue(e.get(0).get("message").contains("boom"));

        // Without network the event waits in the table; the network coming back sends it.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Clearing the active network and broadcasting the change tells the SDK it is offline, so
        // the next event must stay in the table.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        manager.reportCommonEvent(event("300002"));
        // A condition that never holds just idles for the whole 1000 limit, which gives a send the
        // chance to happen if it were going to.
        SdkTestSupport.idleUntil(() -> false, 1000);
        assertFalse(sentAll(app, c, 3));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A connected Wi-Fi network plus the broadcast lets the waiting event go out as the third
        // hit.
        assertTrue(SdkTestSupport.idleUntil(() -> sentAll(app, c, 3), 10000));
        assertEquals("300002", c.get(2).get("eventCode"));
    }

    @Test
    public void eventParserAndDatabaseUpgradeRules() {
        Application app = SdkTestSupport.startSdk();
        CommonEvent common = event("300001");
        // parse takes an id, a type and the stored JSON. The id is set on the result, and types 1,
        // 2 and 3 rebuild a CommonEvent, an ErrorEvent and a RecycleEvent, including their fields
        // and actionIndex.
        Event parsed = EventParser.parse(app, 5, 1, common.toJson().toString());
        assertEquals(5, parsed.getId());
        assertEquals("7", ((CommonEvent) parsed).getRadioid());
        assertEquals(common.getActionIndex(), ((CommonEvent) parsed).getActionIndex());
        assertEquals("boom", ((ErrorEvent) EventParser.parse(app, 6, 2, new ErrorEvent("boom").toJson().toString())).getMessage());
        RecycleEvent recycle = new RecycleEvent();
        recycle.setAudioId("1,2");
        RecycleEvent parsedRecycle = (RecycleEvent) EventParser.parse(app, 7, 3, recycle.toJson().toString());
        assertEquals("1,2", parsedRecycle.getAudioId());
        assertEquals(recycle.getActionIndex(), parsedRecycle.getActionIndex());
        // Type 4 with an empty object yields null instead of an event.
        assertNull(EventParser.parse(app, 8, 4, "{}"));

        // From version 1 every table is dropped and statistic_list comes back empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE play_item (_id INTEGER)");
        db.execSQL("CREATE TABLE statistic_list (_id INTEGER PRIMARY KEY, type INTEGER, value TEXT)");
        db.execSQL("INSERT INTO statistic_list (type, value) VALUES (1, '{}')");
        DBOpenHelper helper = new DBOpenHelper(app);
        // Upgrading from DB_VERSION_1 must drop play_item, recreate statistic_list empty and set
        // the version to VERSION.
        helper.onUpgrade(db, DBOpenHelper.DB_VERSION_1, DBOpenHelper.VERSION);
        assertEquals(DBOpenHelper.VERSION, db.getVersion());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "statistic_list"));
        assertEquals(0, DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM sqlite_master WHERE name = 'play_item'", null));
        db.execSQL("INSERT INTO statistic_list (type, value) VALUES (1, '{}')");
        // A downgrade clears statistic_list as well.
        helper.onDowngrade(db, 3, DBOpenHelper.VERSION);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "statistic_list"));
    }
}
