/*
 * Drives BroadcastRadioPlayerManager against the SDK started by SdkTestSupport, with PlayerManager
 * playing an album first so that the broadcast has to take the player binder from it. Both tests
 * share the singleton managers held in the fields, and each test calls startSdk before using them.
 * playBroadcast turns the asynchronous load callback into a single return value by idling until it
 * arrives. Time-driven behaviour, such as the live reports and finish-time moves, is reached by
 * advancing the main looper's clock with idleFor rather than by waiting.
 */
package com.pelvolio.sdk.core.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.mediaplayer.model.AlbumPlayerBuilder;
import com.pelvolio.sdk.core.statistics.StatisticReportManager;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;
import com.pelvolio.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The broadcast job: a station plays its programme on air through PlayerService, moves between
 * programmes, reports live listening and moves on at a live programme's finish time.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastRadioPlayerManagerTest {

    /**
     * Both are singletons fetched when the test instance is built. The list manager holds the
     * programmes and the current position that the player manager's play, playNext and playPre
     * move through, and the tests read them back from there.
     */
    private final BroadcastRadioPlayerManager mManager = BroadcastRadioPlayerManager.getInstance();
    private final BroadcastRadioListManager mList = BroadcastRadioListManager.getInstance();

    /** The one result playBroadcast hands its callback. */
    private Boolean playBroadcast(long radioId) {
        // The results are collected in a list rather than a single field, so that the helper can
        // prove the callback fired exactly once.
        List<Boolean> results = new ArrayList<>();
        mManager.playBroadcast(radioId, results::add);
        // If nothing arrives before the timeout, the list stays empty and the next assertion fails
        // with size 0 instead of hanging.
        SdkTestSupport.idleUntil(() -> !results.isEmpty(), 10000);
        assertEquals(1, results.size());
        return results.get(0);
    }

    /**
     * Advancing the looper clock runs every delayed task that falls due within that span, so ten
     * seconds pass instantly in the test.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void stationPlaysItsProgrammeOnAirMovesAndPauses() {
        SdkTestSupport.startSdk();
        PlayerManager playerManager = PlayerManager.getInstance();
        PlayerManagerTest.Recorder recorder = new PlayerManagerTest.Recorder();
        playerManager.addPlayControlStateCallback(recorder);
        playerManager.start(new AlbumPlayerBuilder().setId("1001"));
        assertTrue(recorder.await("playing 0 100101"));

        // The same callback carries both outcomes: it reports false for id 9999 and true for 3001.
        assertFalse(playBroadcast(9999));
        assertTrue(playBroadcast(3001));
        PlayItem live = mList.getCurPlayItem();
        long now = System.currentTimeMillis();
        // On air means the half-open interval start <= now < finish, so a programme ending exactly
        // now is not counted as on air.
        assertTrue(live.isLivingUrl() && live.getStartTime() <= now && now < live.getFinishTime());
        assertTrue(recorder.await("playing 11 " + live.getAudioId()));
        assertTrue(mManager.isPlaying());
        // The broadcast took the binder, so PlayerManager reports that it is not enabled.
        assertFalse(playerManager.isPlayerEnable());

        // Seven programmes a day, whichever is on air: 1 -> next 2 -> previous 1, 0 -> none.
        List<PlayItem> programmes = mList.getPlayList();
        // This is a one-slot array so that the listener lambda can store the latest hasData value.
        Boolean[] moved = new Boolean[1];
        mManager.addGetContentListener(hasData -> moved[0] = hasData);
        mManager.play(programmes.get(1));
        mManager.playNext();
        assertTrue(recorder.await("preparing 11 " + programmes.get(2).getAudioId()));
        assertEquals(2, mList.getCurPosition());
        // The history is cleared because programme 1 was already recorded as preparing at the play
        // call above, and await matches any past event with the prefix.
        recorder.events.clear();
        mManager.playPre();
        assertTrue(recorder.await("preparing 11 " + programmes.get(1).getAudioId()));
        mManager.playPre();
        assertEquals(0, mList.getCurPosition());
        // At position 0 there is nothing earlier, so the listener hears hasData false and the
        // position stays at 0.
        mManager.playPre();
        assertFalse(moved[0]);
        assertEquals(0, mList.getCurPosition());

        // A paused live programme starts again rather than resuming.
        mManager.play(live);
        assertTrue(recorder.await("playing 11 " + live.getAudioId()));
        mManager.switchPlayerStatus();
        assertTrue(recorder.await("paused 11 " + live.getAudioId()));
        assertTrue(mManager.isPaused());
        // This clear drops the earlier preparing and playing events of the live item, so the
        // awaits below can only match the restart.
        recorder.events.clear();
        mManager.switchPlayerStatus();
        assertTrue(recorder.await("preparing 11 " + live.getAudioId()));
        assertTrue(recorder.await("playing 11 " + live.getAudioId()));

        // PlayerManager takes the binder back.
        recorder.events.clear();
        // Starting an album again hands the binder back, and the flags on both managers swap.
        playerManager.start(new AlbumPlayerBuilder().setId("1001"));
        assertTrue(recorder.await("playing 0 100101"));
        assertTrue(playerManager.isPlayerEnable());
        assertFalse(mManager.isBroadcastPlayerEnable());

        // After destroy, which clears the list, a station loads again.
        mManager.destroy();
        // A different station from the first test is used here, and it loads through the callback
        // after destroy.
        assertTrue(playBroadcast(3002));
    }

    /** Live-listen reports of the item; each counts once (a test's services may repeat a send). */
    private static long liveReports(List<Map<String, String>> hits, PlayItem item) {
        // The hits are copied before streaming, so the count works on a fixed list while further
        // reports may arrive. Grouping by actionIndex makes a repeated send of one report count
        // once.
        return new ArrayList<>(hits).stream().filter(h -> "101015".equals(h.get("eventCode"))
                && String.valueOf(item.getAlbumId()).equals(h.get("radioid"))
                && String.valueOf(item.getAudioId()).equals(h.get("audioid")))
                .map(h -> h.get("actionIndex")).distinct().count();
    }

    @Test
    public void liveProgrammeIsReportedEveryTenSecondsAndMovesOnAtItsFinishTime() {
        SdkTestSupport.startSdk();
        // This list is read repeatedly below, so it must take in hits that arrive after this call.
        // It is fetched before playing so that the first report is included.
        List<Map<String, String>> hits = StubServer.statsHits("/c.gif");
        assertTrue(playBroadcast(3002));
        PlayItem live = mList.getCurPlayItem();

        // One report at the start and one 10 seconds later; none after a pause.
        idleFor(10);
        // Each round runs the started services before counting, until two reports are seen or the
        // time runs out.
        assertTrue(SdkTestSupport.idleUntil(() -> {
            SdkTestSupport.runStartedServices();
            return liveReports(hits, live) >= 2;
        }, 10000));
        mManager.pause();
        // Thirty paused seconds would hold three more ten-second reports, yet the exact count
        // below stays at 2.
        idleFor(30);
        SdkTestSupport.runStartedServices();
        // The condition is always false, so this simply runs the looper for the full 1000 ms to
        // let any late sends land.
        SdkTestSupport.idleUntil(() -> false, 1000);
        assertEquals(2, liveReports(hits, live));

        // A live programme ending in 5 seconds gives way to the next at that time (the next one
        // ends later, whatever the hour).
        PlayItem programme = mList.getPlayList().get(1);
        programme.setIsLivingUrl(true);
        programme.setFinishTime(System.currentTimeMillis() + 5000);
        // Programme 2's finish is pushed a minute out, so after the move it is still running when
        // the position is checked.
        mList.getPlayList().get(2).setFinishTime(System.currentTimeMillis() + 60000);
        mManager.play(programme);
        // After 4 s the programme is still before its 5-second finish; after 2 s more (6 s in
        // total) the position has moved to 2.
        idleFor(4);
        assertEquals(1, mList.getCurPosition());
        idleFor(2);
        assertEquals(2, mList.getCurPosition());

        // A report started again replaces the 10-second chain of the first start.
        PlayItem item = new PlayItem();
        item.setAlbumId(3002);
        item.setAudioId(42);
        StatisticReportManager reports = new StatisticReportManager();
        reports.sendReport(item, KlSdkVehicle.getInstance().getContext());
        // Each sendReport call gives an immediate report, so there are two at once, and 10 s later
        // one chain adds a third for a total of 3. A first chain still running would make a
        // fourth.
        reports.sendReport(item, KlSdkVehicle.getInstance().getContext());
        idleFor(10);
        assertTrue(SdkTestSupport.idleUntil(() -> {
            SdkTestSupport.runStartedServices();
            return liveReports(hits, item) >= 3;
        }, 10000));
        reports.stopSendReport();
        SdkTestSupport.runStartedServices();
        SdkTestSupport.idleUntil(() -> false, 1000);
        // After stopSendReport and a full second of idling, the count stays at 3.
        assertEquals(3, liveReports(hits, item));
    }
}
