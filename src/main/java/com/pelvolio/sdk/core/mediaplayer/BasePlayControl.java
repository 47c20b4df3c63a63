/*
 * Forwards playback commands from the IPlayControl interface to a PlayerService.PlayerBinder given
 * at construction. Each command first passes the binder to PlayerPreconditions.checkNull and
 * returns without acting when that check reports true; otherwise it calls the matching binder
 * method. A RemoteException from the binder is printed and swallowed, so callers get no signal
 * that a command failed. Subclasses such as AlbumPlayControl reuse this forwarding as is.
 */
package com.pelvolio.sdk.core.mediaplayer;

import android.os.RemoteException;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

public class BasePlayControl implements IPlayControl {

    /**
     * Assigned only in the constructor, so every command goes to the same binder for the life of
     * this object.
     */
    private PlayerService.PlayerBinder mPlayerBinder;

    public BasePlayControl(PlayerService.PlayerBinder playerBinder) {
        mPlayerBinder = playerBinder;
    }
    @Override
    public void setCallback(BasePlayStateListener callback) {
    }

    @Override
    public void play() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
        try {
            mPlayerBinder.play();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
        try {
            mPlayerBinder.pause();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
        // Not wrapped in a try block, so this binder method declares no RemoteException; anything
        // it throws reaches the caller, unlike the other commands.
        mPlayerBinder.stop();
    }

    @Override
    public void reset() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
        try {
            mPlayerBinder.reset();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
        try {
            mPlayerBinder.release();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public int getPlayState() {
        return 0;
    }


    @Override
    public void switchPlayerStatus() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }

    }

    @Override
    public void seek(int msec) {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
        try {
            // msec is passed on unchanged; no range check happens here.
            mPlayerBinder.seek(msec);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
    }


    @Override
    public void enablePlayer() {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
    }

    @Override
    public void playTempTask(String id) {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }

    }

    @Override
    public void start(int type, PlayItem playItem) {
        if (PlayerPreconditions.checkNull(mPlayerBinder)) {
            return;
        }
        try {
            mPlayerBinder.start(playItem);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }
}
