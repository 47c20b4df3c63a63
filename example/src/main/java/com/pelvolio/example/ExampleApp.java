/*
 * Runs the SDK end to end under Robolectric, in the order an in-car app would: initialise and wait
 * for activation, make two content requests, play an album and skip once, start a broadcast
 * station, then read back the statistics the StubServer received. Every asynchronous answer (DAO
 * results, album play events and the station result) is appended to the one list mAnswers.
 * await(n) polls until the n-th answer exists, so the steps must run in exactly this order for
 * indexes 1 to 5 to line up.
 */
package com.pelvolio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.dao.AudioDao;
import com.pelvolio.sdk.core.dao.CommonDao;
import com.pelvolio.sdk.core.dao.InitManager;
import com.pelvolio.sdk.core.mediaplayer.BasePlayStateListener;
import com.pelvolio.sdk.core.mediaplayer.BroadcastRadioPlayerManager;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.PlayerManager;
import com.pelvolio.sdk.core.mediaplayer.model.AlbumPlayerBuilder;
import com.pelvolio.sdk.core.model.AlbumAudioListData;
import com.pelvolio.sdk.core.model.AudioInfo;
import com.pelvolio.sdk.core.model.CategoryData;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;
import com.pelvolio.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The SDK used as an in-car app uses it: start and activation, content calls, an album played
 * through PlayerManager, a broadcast station through BroadcastRadioPlayerManager, and the
 * statistics that reached the statistics host. Robolectric and SdkTestSupport.hostPart() play the
 * host (the device and the platform's servers); `mvn -q -Pexample test` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /**
     * Shared by all callbacks; entries arrive in call order, and a DAO error lands as a string, so
     * the cast that reads that slot throws ClassCastException.
     */
    private final List<Object> mAnswers = new ArrayList<>();

    @Test
    public void run() {
        Application app = SdkTestSupport.hostPart();

        KlSdkVehicle.getInstance().init(app, "example-app", "example-key", "example-channel");
        // Activation is asynchronous; the open id appears only once it has completed.
        await(() -> InitManager.getInstance().getOpenId() != null);
        System.out.println("activated, openid " + InitManager.getInstance().getOpenId());

        new CommonDao("example").getCategory(answer());
        for (Object category : (List<?>) await(1)) {
            System.out.println("category " + ((CategoryData) category).getName());
        }

        new AudioDao("example").getAlbumPlaylist(1001, 1, 5, 1, 0, answer());
        AlbumAudioListData audios = (AlbumAudioListData) await(2);
        for (Object audio : audios.getDataList()) {
            System.out.println("album 1001 audio " + ((AudioInfo) audio).getAudioName());
        }

        PlayerManager player = PlayerManager.getInstance();
        BasePlayStateListener albumListener = new BasePlayStateListener() {
            @Override
            public void onPlayerPlaying(PlayItem item) {
                // Example: at position 0 of a 5-item list, next is 1 and its title prints; at
                // position 4, 5 is not below 5 and "-" prints.
                int next = player.getCurPosition() + 1;
                System.out.println("playing " + item.getTitle() + ", next "
                        + (next < player.getPlayList().size() ? player.getPlayList().get(next).getTitle() : "-"));
                mAnswers.add(item);
            }
        };
        player.addPlayControlStateCallback(albumListener);
        player.start(new AlbumPlayerBuilder().setId("1001"));
        await(3);
        player.playNext();
        await(4);

        // Detached before the radio starts, so a further album play event can no longer add to
        // mAnswers and shift index 5.
        player.removePlayControlStateCallback(albumListener);
        BroadcastRadioPlayerManager radio = BroadcastRadioPlayerManager.getInstance();
        radio.addOnPlayingItemChangedListener(item -> System.out.println(
                "station " + item.getAlbumName() + " on air: " + item.getTitle() + " " + item.getBeginTime()
                        + "-" + item.getEndTime()));
        radio.playBroadcast(3001, mAnswers::add);
        System.out.println("station 3001 playing: " + await(5));

        SdkTestSupport.runStartedServices();
        List<Map<String, String>> hits = StubServer.statsHits("/c.gif");
        // The same list object is polled, so this relies on the server adding later hits to it.
        await(() -> !hits.isEmpty());
        // The condition never holds, so this idles for the whole limit.
        SdkTestSupport.idleUntil(() -> false, 2000); // the rest of the batch
        // Iterates under the list's own monitor, the one the server may hold while adding.
        synchronized (hits) {
            for (Map<String, String> hit : hits) {
                System.out.println("statistics event " + hit.get("eventCode") + " audio " + hit.get("audioid"));
            }
        }
        player.pause();
    }

    /** A callback that keeps what came back; the DAO sets its type. */
    private <T> JsonResultCallback<T> answer() {
        return new JsonResultCallback<T>() {
            @Override
            public void onResult(Object result) {
                mAnswers.add(result);
            }

            @Override
            public void onError(int errorCode) {
                mAnswers.add("error " + errorCode);
            }
        };
    }

    private Object await(int count) {
        // The count is cumulative: await(3) means three answers in total, not three more.
        await(() -> mAnswers.size() >= count);
        // Returns the n-th answer at index count-1; later answers stay for later calls.
        return mAnswers.get(count - 1);
    }

    /** Runs the main looper, its clock included, until done. */
    private void await(BooleanSupplier done) {
        if (!SdkTestSupport.idleUntil(() -> {
            // Each poll moves the main looper's clock on by 10 ms and runs what became due, so
            // delayed posts fire too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        }, 15000)) {
            // Reached when idleUntil reports its limit passed without done holding.
            throw new AssertionError("no answer from the SDK");
        }
    }
}
