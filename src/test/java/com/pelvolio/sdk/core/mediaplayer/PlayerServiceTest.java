/*
 * Exercises PlayerService directly: a Robolectric-built service is bound, and a listener writes
 * each callback's name into mEvents in order. Robolectric's ShadowMediaPlayer supplies the media,
 * with MediaInfo setting a duration and preparation delay per data source and scheduling underruns
 * or errors at given offsets. Time moves only through idle, so the assertions follow exact
 * millisecond traces. The last test instead goes through KlSdkVehicle init and PlayControl, with
 * the service connecting asynchronously.
 */
package com.pelvolio.sdk.core.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.dao.InitManager;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * PlayerService's rules: state codes, the events of each state change, failures, audio focus.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    /**
     * Both URLs serve only as keys for the shadow player's data sources.
     */
    private static final String URL = "http://api.radio-platform.example/media/a.mp3";
    private static final String BAD_URL = "http://api.radio-platform.example/media/bad.mp3";

    private final List<String> mEvents = new ArrayList<>();
    private PlayerService.PlayerBinder mBinder;
    private PlayItem mItem;

    @Before
    public void setUp() throws Exception {
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        // The binder returned by onBind is used for all the control calls and state checks below.
        mBinder = (PlayerService.PlayerBinder) service.onBind(new Intent());
        mBinder.addPlayerStateListener(new BasePlayStateListener() {
            @Override public void onIdle(PlayItem item) { mEvents.add("idle"); }
            @Override public void onPlayerPreparing(PlayItem item) { mEvents.add("preparing"); }
            @Override public void onPlayerPlaying(PlayItem item) { mEvents.add("playing"); }
            @Override public void onPlayerPaused(PlayItem item) { mEvents.add("paused"); }
            @Override public void onProgress(PlayItem item, long progress, long total) {
                mEvents.add("progress " + progress + "/" + total);
            }
            @Override public void onPlayerFailed(PlayItem item, int what, int extra) {
                mEvents.add("failed " + what + " " + extra);
            }
            @Override public void onPlayerEnd(PlayItem item) { mEvents.add("end"); }
            @Override public void onSeekStart(PlayItem item) { mEvents.add("seekStart"); }
            @Override public void onSeekComplete(PlayItem item) { mEvents.add("seekComplete"); }
            @Override public void onBufferingStart(PlayItem item) { mEvents.add("bufferingStart"); }
            @Override public void onBufferingEnd(PlayItem item) { mEvents.add("bufferingEnd"); }
        });
        mItem = new PlayItem();
        mItem.setPlayUrl(URL);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String last() {
        return mEvents.get(mEvents.size() - 1);
    }

    @Test
    public void playsFromPositionAndReportsEachState() throws Exception {
        // This sets a duration of 5000 ms and a preparation delay of 10 ms, and a 200 ms underrun
        // is scheduled at 3000 ms into playback.
        MediaInfo info = new MediaInfo(5000, 10);
        info.scheduleBufferUnderrunAtOffset(3000, 200);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        List<Integer> focus = new ArrayList<>();
        AudioStatusManager.getInstance().setOnAudioFocusChangeListener(focus::add);
        assertTrue(mBinder.isState(PlayerService.STATE_IDLE));

        // Starting at 1000 ms makes the service seek after preparing, which explains the seekStart
        // and seekComplete around playing below.
        mItem.setPosition(1000);
        mBinder.start(mItem);
        assertEquals("preparing", last());
        assertTrue(mBinder.isState(PlayerService.STATE_PREPARING));
        idle(10);
        assertTrue(mBinder.isPlaying());
        assertEquals("[preparing, seekStart, playing, seekComplete]", mEvents.toString());

        // Focus is taken on playing; its changes reach AudioStatusManager.
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // The listener passed with the focus request is fired by hand, and the loss code has to
        // arrive at AudioStatusManager's listener unchanged.
        shadowOf(am).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("[" + AudioManager.AUDIOFOCUS_LOSS + "]", focus.toString());

        idle(1000);
        // Playback starts at 1000 ms and runs for 1000 ms of idling, which gives progress 2000 out
        // of 5000.
        assertEquals("progress 2000/5000", last());
        mBinder.pause();
        assertEquals("paused", last());
        assertTrue(mBinder.isState(PlayerService.STATE_PAUSED));
        mEvents.clear();
        idle(3000);
        // Three paused seconds produce no events, so progress ticks stop while paused.
        assertTrue(mEvents.isEmpty());

        mBinder.play();
        // Playback resumes near 2000 ms, so 1500 ms of idling crosses the 3000 ms underrun and its
        // 200 ms of buffering.
        idle(1500);
        assertTrue(mEvents.contains("bufferingStart") && mEvents.contains("bufferingEnd"));
        mBinder.seek(4500);
        // A seek to 4500 ms followed by 600 ms of idling passes the 5000 ms end, so end is the
        // last event and the state becomes END.
        idle(600);
        assertTrue(mEvents.contains("seekComplete"));
        assertEquals("end", last());
        assertTrue(mBinder.isState(PlayerService.STATE_END));
        assertFalse(mBinder.isPlaying());

        mBinder.reset();
        assertEquals("idle", last());
        assertTrue(mBinder.isState(PlayerService.STATE_IDLE));
        mBinder.play();
        // After reset, play leaves the service in IDLE.
        assertTrue(mBinder.isState(PlayerService.STATE_IDLE));
    }

    @Test
    public void failuresReachOnPlayerFailed() throws Exception {
        ShadowMediaPlayer.addException(DataSource.toDataSource(BAD_URL), new IOException());
        mItem.setPlayUrl(BAD_URL);
        // The failure arrives without any idling, during start itself, with what
        // MEDIA_ERROR_UNKNOWN and extra MEDIA_ERROR_IO.
        mBinder.start(mItem);
        assertEquals("failed " + MediaPlayer.MEDIA_ERROR_UNKNOWN + " " + MediaPlayer.MEDIA_ERROR_IO,
                last());
        assertTrue(mBinder.isState(PlayerService.STATE_FAILED));

        MediaInfo info = new MediaInfo(5000, 10);
        // A server-died error is scheduled 1500 ms into the 5000 ms audio.
        info.scheduleErrorAtOffset(1500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, -1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        mItem.setPlayUrl(URL);
        mBinder.start(mItem);
        idle(3000);
        assertEquals("failed " + MediaPlayer.MEDIA_ERROR_SERVER_DIED + " -1", last());
        assertFalse(mEvents.contains("end"));
        mEvents.clear();
        // Five more seconds carry the clock past the audio's length, yet nothing is recorded, so a
        // failed item neither ends nor reports progress.
        idle(5000);
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void playControlStartedBeforeTheServiceConnectsPlaysOnceConnected() {
        // The SDK is initialized here directly, so the service has not yet connected when
        // PlayControl is first used.
        KlSdkVehicle.getInstance().init(SdkTestSupport.hostPart(), SdkTestSupport.APP_ID,
                SdkTestSupport.APP_KEY, SdkTestSupport.CHANNEL);
        PlayerManagerTest.Recorder recorder = new PlayerManagerTest.Recorder();
        PlayerManager.getInstance().addPlayControlStateCallback(recorder);
        mItem.setAudioId(7);
        // bindService connects only once the main looper runs
        PlayControl.getInstance().start(0, mItem);
        // A non-null open id marks the end of init, after which the start is issued again.
        assertTrue(SdkTestSupport.idleUntil(() -> InitManager.getInstance().getOpenId() != null, 10000));
        PlayControl.getInstance().start(0, mItem);
        // Playback is reported to the PlayerManager listener with dataSrc 0, taken from start's
        // first argument, and audio id 7.
        assertTrue(recorder.await("playing 0 7"));
    }
}
