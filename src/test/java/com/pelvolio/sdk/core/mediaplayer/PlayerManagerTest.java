/*
 * Checks album playback through the PlayerManager singleton, end to end, with Recorder capturing
 * every state event as "event dataSrc audioId". The other player tests use Recorder too, so its
 * string format and its await behaviour are shared rules. The test's order matters: each step
 * starts from the audio and position the last one left, and the events are cleared wherever an
 * awaited event already sits in the history.
 */
package com.pelvolio.sdk.core.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.mediaplayer.model.AlbumPlayerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The playback job: an album started through PlayerManager plays, pauses, seeks and moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    /** Records "event dataSrc audioId" for each event a PlayerManager listener hears. */
    static class Recorder extends BasePlayStateListener {
        /**
         * The recorder never trims this list, so tests clear it before awaiting an event that has
         * already happened once.
         */
        final List<String> events = new ArrayList<>();

        private void add(String name, PlayItem item) {
            events.add(name + " " + item.getDataSrc() + " " + item.getAudioId());
        }

        @Override public void onPlayerPreparing(PlayItem item) { add("preparing", item); }
        @Override public void onPlayerPlaying(PlayItem item) { add("playing", item); }
        @Override public void onPlayerPaused(PlayItem item) { add("paused", item); }
        @Override public void onPlayerEnd(PlayItem item) { add("end", item); }
        @Override public void onSeekComplete(PlayItem item) { add("seekComplete", item); }
        @Override public void onPlayerFailed(PlayItem item, int what, int extra) { add("failed", item); }

        /** Runs the main looper, its clock included, until an event starting so is heard. */
        boolean await(String event) {
            // Each round advances the main looper by 10 ms so that the player's delayed callbacks
            // run. Any recorded event that starts with the given text counts, past events
            // included.
            return SdkTestSupport.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return events.stream().anyMatch(e -> e.startsWith(event));
            }, 10000);
        }
    }

    @Test
    public void albumPlaysPausesSeeksAndMovesToTheNextAudio() {
        SdkTestSupport.startSdk();
        PlayerManager manager = PlayerManager.getInstance();
        Recorder recorder = new Recorder();
        manager.addPlayControlStateCallback(recorder);

        manager.start(new AlbumPlayerBuilder().setId("1001"));
        assertTrue(recorder.await("playing 0 100101"));
        // Preparing is the first event recorded for the audio, which comes before playing.
        assertEquals("preparing 0 100101", recorder.events.get(0));
        assertTrue(manager.isPlayerEnable());

        manager.switchPlayerStatus();
        assertTrue(recorder.await("paused 0 100101"));
        // The list is cleared so the second await cannot match the playing event that came before
        // the pause.
        recorder.events.clear();
        manager.switchPlayerStatus();
        assertTrue(recorder.await("playing 0 100101"));

        // Each audio is 60 s long (SdkTestSupport): its end starts the next one.
        manager.seek(59000);
        assertTrue(recorder.await("seekComplete 0 100101"));
        assertTrue(recorder.await("end 0 100101"));
        assertTrue(recorder.await("playing 0 100102"));
        // The position moves from 0 to 1 when the end advances to the next audio.
        assertEquals(1, manager.getCurPosition());

        manager.playPre();
        assertTrue(recorder.await("playing 0 100101"));
        // Audio 100102 already played above, so clearing keeps this await tied to the playNext
        // call.
        recorder.events.clear();
        manager.playNext();
        assertTrue(recorder.await("playing 0 100102"));

        // While another player owns the binder, an end moves nowhere; start takes it back.
        manager.disablePlayer();
        manager.seek(59000);
        assertTrue(recorder.await("end 0 100102"));
        // Two seconds of idling show that no preparing of the next audio follows the end while the
        // player is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(recorder.events.contains("preparing 0 100103"));
        manager.start(new AlbumPlayerBuilder().setChildId("100103").setId("1001"));
        assertTrue(recorder.await("playing 0 100103"));
        assertTrue(manager.isPlayerEnable());

        // An item that the player refuses reaches the app's onPlayerFailed.
        ShadowMediaPlayer.addException(DataSource.toDataSource(manager.getPlayList().get(3).getPlayUrl()),
                new IOException("refused"));
        manager.start(new AlbumPlayerBuilder().setChildId("100104").setId("1001"));
        assertTrue(recorder.await("failed 0 100104"));
    }
}
