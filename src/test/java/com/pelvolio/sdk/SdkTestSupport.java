package com.pelvolio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pelvolio.sdk.core.dao.InitManager;
import com.pelvolio.sdk.core.mediaplayer.PlayerService;
import com.pelvolio.sdk.core.statistics.StatisticsService;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;
import com.pelvolio.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: the stubs, the bound player service, media info for the
 * stub's URLs and the started statistics service. The SDK itself is started as an app starts it.
 */
public final class SdkTestSupport {

    public static final String APP_ID = "test-app";
    public static final String APP_KEY = "test-key";
    public static final String CHANNEL = "test-channel";

    private SdkTestSupport() {
    }

    public static Application startSdk() {
        Application app = hostPart();
        KlSdkVehicle.getInstance().init(app, APP_ID, APP_KEY, CHANNEL);
        if (!idleUntil(() -> InitManager.getInstance().getOpenId() != null, 10000)) {
            throw new AssertionError("the SDK got no openid");
        }
        return app;
    }

    /** Starts the stubs, gives every URL media info and lets bindService reach PlayerService. */
    public static Application hostPart() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.onBind(new Intent()));
        return app;
    }

    /** Idles the main looper until done holds or the time runs out; returns done. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1000000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    private static ServiceController<StatisticsService> sStatistics;

    /** Runs each StatisticsService start that the SDK asked for, on one running instance. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (StatisticsService.class.getName().equals(intent.getComponent().getClassName())) {
                if (sStatistics == null || sStatistics.get().getApplication() != app
                        || shadowOf(sStatistics.get()).isStoppedBySelf()) {
                    sStatistics = Robolectric.buildService(StatisticsService.class, intent).create();
                }
                sStatistics.startCommand(0, 1);
            }
        }
    }
}
