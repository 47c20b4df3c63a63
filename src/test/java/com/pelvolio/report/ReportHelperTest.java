package com.pelvolio.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;

import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.mediaplayer.BroadcastRadioPlayerManager;
import com.pelvolio.sdk.core.mediaplayer.PlayControl;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.PlayerManager;
import com.pelvolio.sdk.core.mediaplayer.model.AlbumPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.ReportUtil;
import com.pelvolio.sdk.core.statistics.StatisticsDbManager;
import com.pelvolio.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    private static PlayItem item(long audioId, int dataSrc) {
        PlayItem item = new PlayItem();
        item.setAlbumId(3);
        item.setCategoryId(9);
        item.setAudioId(audioId);
        item.setDataSrc(dataSrc);
        item.setPlayUrl("http://api.radio-platform.example/media/" + audioId + ".mp3");
        item.setDnsAddress("10.0.0.1,10.0.0.2");
        return item;
    }

    private static Map<String, String> hit(List<Map<String, String>> hits, String code, String audioId) {
        SdkTestSupport.runStartedServices();
        synchronized (hits) {
            for (Map<String, String> hit : hits) {
                if (code.equals(hit.get("eventCode")) && audioId.equals(hit.get("audioid"))) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, its clock included, until done holds. */
    private static boolean await(BooleanSupplier done) {
        return SdkTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        }, 10000);
    }

    @Test
    public void playBufferingFailureAndBroadcastEndReachTheStatsHost() throws Exception {
        Application app = SdkTestSupport.startSdk();
        List<Map<String, String>> c = StubServer.statsHits("/c.gif");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties links = new LinkProperties();
        links.addDnsServer(InetAddress.getByName("127.0.0.53"));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), links);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
            if (source.equals(DataSource.toDataSource(item(2, 0).getPlayUrl()))) {
                info.scheduleErrorAtOffset(500, 1, -1004);
            } else {
                info.scheduleBufferUnderrunAtOffset(2000, 1500);
            }
            return info;
        });

        // Data source 3: the category id goes out as radioid.
        PlayControl.getInstance().start(0, item(1, 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // A new start ends the open listening with the seconds played.
        PlayControl.getInstance().start(0, item(2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BroadcastRadioPlayerManager.getInstance().enablePlayer();
        BroadcastRadioPlayerManager.getInstance().disableBroadcastPlayer();
        assertTrue(SdkTestSupport.idleUntil(() -> hit(c, "101010", "2") != null
                && hit(c, "992001", "2") != null && hit(c, "300022", "1") != null, 10000));

        Map<String, String> first = hit(c, "101010", "1");
        assertEquals("9", first.get("radioid"));
        assertTrue(Integer.parseInt(first.get("playtime")) >= 3);
        assertEquals("9", hit(c, "300030", "1").get("radioid"));
        // The DNS of the active network.
        assertEquals("127.0.0.53", hit(c, "300030", "1").get("remarks1"));
        assertEquals("1.50", hit(c, "300022", "1").get("playtime"));
        assertEquals("2", hit(c, "101010", "2").get("remarks2"));
        Map<String, String> error = hit(c, "992001", "2");
        assertEquals("10.0.0.1", error.get("remarks1"));
        assertEquals("2", error.get("remarks3"));
        assertEquals("-1004", error.get("result"));

        // Data sources 11 and 12 open no listening, so only item 13 ends as a play-finish event.
        ReportUtil.reportStartPlay(item(11, 11));
        ReportUtil.reportEndPlay("2");
        ReportUtil.reportStartPlay(item(12, 12));
        ReportUtil.reportStartPlay(item(13, 0));
        ReportUtil.reportEndPlay("2");
        assertTrue(SdkTestSupport.idleUntil(() -> hit(c, "101010", "13") != null
                && StatisticsDbManager.getInstance(app).getEvents().isEmpty(), 10000));
        assertNull(hit(c, "101010", "11"));
        assertNull(hit(c, "101010", "12"));

        // An album audio's listening ends where the broadcast player takes the binder.
        PlayerManager.getInstance().start(new AlbumPlayerBuilder().setId("1002"));
        assertTrue(await(() -> PlayerManager.getInstance().getPlayState() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        BroadcastRadioPlayerManager.getInstance().playBroadcast(3003, null);
        assertTrue(await(() -> BroadcastRadioPlayerManager.getInstance().isPlaying()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));

        // Ended at the takeover, with the album audio's own seconds (less 1.5 s of buffering).
        assertTrue(SdkTestSupport.idleUntil(() -> hit(c, "101010", "100201") != null, 10000));
        Map<String, String> finish = hit(c, "101010", "100201");
        int playtime = Integer.parseInt(finish.get("playtime"));
        assertTrue("playtime " + playtime, playtime >= 15 && playtime <= 20);
        assertEquals("", finish.get("remarks2"));
    }
}
