/*
 * Drives PlayListControl against the local content server and checks the play lists it hands back.
 * It covers album paging forward, backward and in descending order, and starting from one audio.
 * It also covers PGC radio chunks keyed by clock id, broadcast programmes paged by day, a live
 * programme, and how a programme's status picks its URL and item type. Every load goes through
 * answer, which registers a listener, waits for the first callback and returns its payload, so a
 * test can compare either the items or an error code. Within one test, the paging calls read the
 * state the preceding init and loads left in mControl.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvolio.opensdk.api.broadcast.ProgramDetails;
import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.PlayItemType;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.AlbumPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.BroadcastPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.CustomPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.LivePlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.RadioPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;
import com.pelvolio.sdk.core.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The play list controls through the request layer, the DAOs and the stubs. */
@RunWith(RobolectricTestRunner.class)
public class PlayListRequestTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with a fresh
     * control, while the calls inside one test build on each other.
     */
    private final PlayListControl mControl = new PlayListControl();

    /** What a load hands its listener first: the items, or an error code. */
    private static Object answer(Consumer<IPlayListGetListener> request) {
        // Collects every callback, but only the first one is returned, so anything the listener
        // receives after that is ignored.
        List<Object> got = new ArrayList<>();
        request.accept(new IPlayListGetListener() {
            @Override
            public void onDataGet(PlayItem currentPlayItem, ArrayList<PlayItem> playItemList) {
                got.add(playItemList);
            }

            @Override
            public void onDataGetError(int errorCode) {
                got.add(errorCode);
            }
        });
        // The load answers asynchronously, so this blocks until a callback has arrived and fails
        // the test if none comes within the 10000 limit.
        assertTrue(SdkTestSupport.idleUntil(() -> !got.isEmpty(), 10000));
        return got.get(0);
    }

    /** The items a load hands its listener. */
    @SuppressWarnings("unchecked")
    private static ArrayList<PlayItem> load(Consumer<IPlayListGetListener> request) {
        Object got = answer(request);
        // An Integer here means onDataGetError ran, and the message shows its code.
        assertTrue("error " + got, got instanceof ArrayList);
        return (ArrayList<PlayItem>) got;
    }

    private static LocalDate day(PlayItem programme) {
        // Start times are epoch ms, and converting them in the system zone gives the calendar day
        // the programme belongs to, so neighbouring day pages differ by exactly one day.
        return Instant.ofEpochMilli(programme.getStartTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private ArrayList<PlayItem> init(CustomPlayerBuilder builder, String id) {
        builder.setId(id);
        return load(l -> mControl.initPlayList(builder, l));
    }

    @Test
    public void albumPages() {
        SdkTestSupport.startSdk();
        ArrayList<PlayItem> items = init(new AlbumPlayerBuilder(), "1001");
        // Audio ids are album id * 100 + order number, so album 1001's 18 audios run from 100101
        // to 100118. With pages of 10, the first page holds 10 items and the second the remaining
        // 8, after which no next page is left.
        assertEquals(10, items.size());
        assertEquals(100101, items.get(0).getAudioId());
        assertEquals("Harbour Lights", items.get(0).getAlbumName());
        assertTrue(mControl.hasNextPage());
        items = load(mControl::loadNextPage);
        assertEquals(8, items.size());
        assertEquals(100111, items.get(0).getAudioId());
        assertFalse(mControl.hasNextPage());

        CustomPlayerBuilder descending = new AlbumPlayerBuilder().setSort(PlayerConstants.SORT_DESC);
        // Descending order starts the first page at the last audio, 100118.
        assertEquals(100118, init(descending, "1001").get(0).getAudioId());

        // type 1: an audio id, played within its album
        CustomPlayerBuilder audio = new AlbumPlayerBuilder();
        audio.setType(PlayerConstants.RESOURCES_TYPE_AUDIO);
        // 100315 is the 15th audio of album 1003, at index 14. With pages of 10 it lies on page 2
        // (14 / 10 + 1), and that page is cut to begin at the audio itself, so the list starts
        // there and holds only album 1003's audios.
        items = init(audio, "100315");
        assertEquals(100315, items.get(0).getAudioId());
        assertTrue(items.size() > 1);
        for (PlayItem item : items) {
            assertEquals(1003, item.getAlbumId());
        }
        // the page before the audio's page
        assertTrue(mControl.hasPrePage());
        // The page before is page 1, which begins at 100301, and since it is the first page, no
        // earlier page remains.
        assertEquals(100301, load(mControl::loadPrePage).get(0).getAudioId());
        assertFalse(mControl.hasPrePage());
        // an unknown audio: the error reaches the listener
        assertEquals(40400, answer(l -> mControl.initPlayList(audio.setId("999"), l)));
    }

    @Test
    public void pgcClockPaging() {
        SdkTestSupport.startSdk();
        ArrayList<PlayItem> items = init(new RadioPlayerBuilder(), "2001");
        // Radio 2001's first chunk (clock id 1, the default) holds 5 audios starting at 100301,
        // and the next page is the following chunk, which continues at 100306. Each audio carries
        // the clock id of the chunk after its own, so items of chunk 2 carry "3".
        assertEquals(5, items.size());
        assertEquals(100301, items.get(0).getAudioId());
        items = load(mControl::loadNextPage);
        assertEquals(100306, items.get(0).getAudioId());
        assertEquals("3", items.get(4).getClockId());
    }

    @Test
    public void broadcastProgrammesAndLiveProgramme() {
        SdkTestSupport.startSdk();
        ArrayList<PlayItem> items = init(new BroadcastPlayerBuilder(), "3001");
        // Each of the day's programmes ends where the next begins, so at most one is on air at any
        // moment. Only the on-air one, status 1, becomes BROADCAST_LIVING.
        assertEquals(7, items.size());
        assertEquals("Night Waves", items.get(0).getTitle());
        assertEquals(3001, items.get(0).getAlbumId());
        assertEquals(1, items.stream().filter(i -> i.getType() == PlayItemType.BROADCAST_LIVING).count());
        // pages are days: the next day, then the day before today
        LocalDate today = day(items.get(0));
        // The next page after today is tomorrow, and the previous page after that is yesterday.
        // This shows that the previous page counts back from the first day loaded, not from the
        // last.
        assertEquals(today.plusDays(1), day(load(mControl::loadNextPage).get(0)));
        assertEquals(today.minusDays(1), day(load(mControl::loadPrePage).get(0)));

        // A live id yields a single LIVING item, whose id comes back through getLiveId.
        items = init(new LivePlayerBuilder(), "4001");
        assertEquals(1, items.size());
        assertEquals("Open Studio", items.get(0).getTitle());
        assertEquals(4001, items.get(0).getLiveId());
        assertEquals(PlayItemType.LIVING, items.get(0).getType());
    }

    @Test
    public void programmeStatusRules() {
        // No SDK start is needed, because this is a direct conversion. Every programme carries
        // both URLs, so the one that is kept shows what its status chose.
        List<ProgramDetails> programmes = new ArrayList<>();
        for (int status = 1; status <= 3; status++) {
            ProgramDetails p = new ProgramDetails();
            p.setStatus(status);
            p.setPlayUrl("live");
            p.setBackLiveUrl("back");
            programmes.add(p);
        }
        ArrayList<PlayItem> items = PlayListUtils.programDetails2PlayItem(programmes);
        // 1 on air: the live URL
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(items.get(0).getStatus(), items.get(1).getStatus(),
                items.get(2).getStatus()));
        assertEquals("live", items.get(0).getPlayUrl());
        assertTrue(items.get(0).isLivingUrl());
        assertEquals(PlayItemType.BROADCAST_LIVING, items.get(0).getType());
        // 2 playback: the playback URL
        assertEquals("back", items.get(1).getPlayUrl());
        assertFalse(items.get(1).isLivingUrl());
        assertEquals(PlayItemType.BROADCAST_PLAYBACK, items.get(1).getType());
        // 3 not on air: nothing to play
        assertNull(items.get(2).getPlayUrl());
        assertFalse(items.get(2).isLivingUrl());
    }

    @Test
    public void throwableWithoutMessageLogsItsTraceAlone() {
        // Logging only a Throwable must produce a message that starts with the exception's
        // toString, which is its class name followed by its message.
        Log.w("trace-alone", new IllegalStateException("boom"));
        assertTrue(ShadowLog.getLogsForTag("trace-alone").get(0).msg
                .startsWith("java.lang.IllegalStateException: boom"));
    }
}
