/*
 * Plays one looping background track at half volume for the activities that bind to it. onCreate
 * prepares the player, onStartCommand starts it, pause saves the position and resume seeks back to
 * it. Once creation fails or an error releases the player, mediaPlayer is null, and pause, resume
 * and onStartCommand do nothing until play builds a new one.
 */
package com.leo.ludomania;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

public class MusicService extends Service implements MediaPlayer.OnErrorListener {
    public final IBinder binder = new MusicBinder();
    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds into the track, read after pausing; resume seeks here, so a pause at 45000
     * resumes at 45000.
     */
    public int pausePosition = 0;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void onCreate() {
        super.onCreate();
        // Runs on the first bind, so the player is ready before startService arrives.
        this.mediaPlayer = MediaPlayer.create(this, R.raw.background_music);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.setVolume(0.5f, 0.5f);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        release();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
        // The service is not recreated after the system kills its process.
        return START_NOT_STICKY;
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            } finally {
                // Nulled even if stop or release throws, so later calls skip the dead player.
                this.mediaPlayer = null;
            }
        }
        // Returning false lets MediaPlayer also report the error as a completion.
        return false;
    }

    public void pause() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.pausePosition = this.mediaPlayer.getCurrentPosition();
        }
    }

    public void resume() {
        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.seekTo(this.pausePosition);
            this.mediaPlayer.start();
        }
    }

    public void play() {
        this.mediaPlayer = MediaPlayer.create(this, R.raw.background_music);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.setVolume(0.5f, 0.5f);
            this.mediaPlayer.start();
        }
    }

    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
}
