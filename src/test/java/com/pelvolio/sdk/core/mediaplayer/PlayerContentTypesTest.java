/*
 * Starts each content type in turn on the PlayerManager singleton and checks the Recorder's "event
 * dataSrc audioId" strings, where the dataSrc shows which type played. The recorder is attached
 * once, so events pile up across the starts, and each await looks for a prefix that no earlier
 * start produced. OneItemPlayList is registered under a custom type and builds its list from the
 * builder, which is how type 1001 reaches playback.
 */
package com.pelvolio.sdk.core.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.AlbumPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.BroadcastPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.LivePlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.RadioPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.playlist.BasePlayListControl;
import com.pelvolio.sdk.core.mediaplayer.playlist.PlayerBuilderUtil;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every content type plays through PlayerManager from its builder; custom play lists take types
 * above 1000 only.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerContentTypesTest {

    /** A custom play list of one item. */
    public static class OneItemPlayList extends BasePlayListControl {
        @Override
        public void initPlayList(PlayerBuilder builder, IPlayListGetListener listener) {
            super.initPlayList(builder, listener);
            PlayItem item = new PlayItem();
            item.setAudioId(7);
            // The item takes its dataSrc from the builder's type, which is why the event for the
            // custom list reads "playing 1001 7".
            item.setDataSrc(builder.getType());
            item.setPlayUrl("http://api.radio-platform.example/media/custom.mp3");
            mPlayItemArrayList.add(item);
            // The list is handed back through the base class, with the single item as the one to
            // play.
            notifyPlayListGet(listener, item, mPlayItemArrayList);
        }
    }

    @Test
    public void eachTypePlaysFromItsBuilder() {
        SdkTestSupport.startSdk();
        PlayerManager manager = PlayerManager.getInstance();
        PlayerManagerTest.Recorder recorder = new PlayerManagerTest.Recorder();
        manager.addPlayControlStateCallback(recorder);

        // The builder's sort reaches the album request: descending starts at the last audio.
        manager.start(new AlbumPlayerBuilder().setSort(PlayerConstants.SORT_DESC).setId("1001"));
        assertTrue(recorder.await("playing 0 100118"));
        // A child id plays that audio, though it stands on page 1 behind others.
        manager.start(new AlbumPlayerBuilder().setChildId("100207").setId("1002"));
        assertTrue(recorder.await("playing 0 100207"));

        manager.start(new RadioPlayerBuilder().setId("2001"));
        // The trailing space in the prefix accepts any audio id. The item's album id, 1003,
        // differs from the radio id that was started.
        assertTrue(recorder.await("playing 3 "));
        assertEquals(1003, manager.getCurPlayItem().getAlbumId());
        // A PGC item leads back to its radio.
        assertEquals("2001", PlayerBuilderUtil.toPlayBuilder(manager.getCurPlayItem()).getId());

        // A broadcast plays its programme on air, which is the list's current one, whatever the hour.
        manager.start(new BroadcastPlayerBuilder().setId("3001"));
        assertTrue(recorder.await("playing 11 "));
        PlayItem onAir = manager.getCurPlayItem();
        assertEquals(3001, onAir.getAlbumId());
        // The assertion expects the on-air item to carry status 1.
        assertEquals(1, onAir.getStatus());
        // A contains check replaces await because the playing event was already recorded above. It
        // confirms that the event named this same on-air item.
        assertTrue(recorder.events.contains("playing 11 " + onAir.getAudioId()));

        manager.start(new LivePlayerBuilder().setId("4001"));
        // A live item shows audio id 0 in the event, and it is identified by its liveId instead.
        assertTrue(recorder.await("playing 12 0"));
        assertEquals(4001, manager.getCurPlayItem().getLiveId());

        manager.registerCustomPlayList(1001, OneItemPlayList.class);
        manager.start(new PlayerBuilder().setType(1001).setId("x"));
        assertTrue(recorder.await("playing 1001 7"));
        // Type 1001 was accepted above, while 1000 is rejected with IllegalArgumentException,
        // which bounds custom types from below.
        assertThrows(IllegalArgumentException.class,
                () -> manager.registerCustomPlayList(1000, OneItemPlayList.class));
    }
}
