/*
 * Runs the menu screen. It shows a full-screen menu view, loads an interstitial ad and shows it at
 * most once per creation, and ties background music to the activity lifecycle. onCreate binds to
 * MusicService, starts it only when music is enabled, then registers a screen receiver whose
 * listener pauses the music. The connection callbacks fill the static musicService field, which
 * the listener, onPause and onResume read. Each checks it for null because the binding completes
 * only after onCreate returns. onDestroy undoes the binding, the service start and the receiver
 * registration, and Back asks for confirmation before finishing.
 */
package com.leo.ludomania;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ludo.board.AdFlags;
import app.ludo.board.MenuView;
import app.ludo.board.ScreenStateMonitor;
import app.ludo.board.Settings;
import app.ludo.board.SoundPlayer;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

public class FirstActivity extends Activity {
    /**
     * Static, so it is shared by every FirstActivity instance; connection callbacks arrive on the
     * main thread, so it stays null at least until onCreate has returned.
     */
    public static MusicService musicService;
    public SoundPlayer soundPlayer;
    public Settings preferences;
    /**
     * Set right after bindService so onDestroy unbinds only once, since unbindService throws for a
     * connection that is not bound.
     */
    public boolean bound = false;
    public ScreenStateMonitor screenStateMonitor;

    public ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast holds because MusicService.onBind returns its MusicBinder.
            musicService = ((MusicService.MusicBinder) service).getService();

        }

        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    @SuppressLint("NewApi")
    public void onBackPressed() {
        if (this.preferences.isSoundEnabled()) {
            this.soundPlayer.playClick();
        }
        final Dialog dialog = new Dialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.exitview, null);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Back and outside touches cannot close it, so only the exit and cancel buttons dismiss
        // it.
        dialog.setCancelable(false);
        dialog.show();
        Button button = (Button) inflate.findViewById(R.id.cancel);
        ((Button) inflate.findViewById(R.id.exit)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(preferences.isSoundEnabled()){
                    soundPlayer.playClick();
                }
                // Dismissed before finishing so the dialog window is not left attached to a
                // destroyed activity.
                dialog.dismiss();
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(preferences.isSoundEnabled()) {
                    soundPlayer.playClick();
                }
                dialog.dismiss();
            }
        });
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(new MenuView(this));
        // Re-armed on every creation; onUnityAdsStart clears it, so each newly created menu can
        // show one interstitial.
        AdFlags.adsEnabled = true;
        UnityAds.initialize(this, "UNITY_GAME_ID", false);
        UnityAds.load("interstitial");

        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                // Ready can be reported again after the ad has started; by then the cleared flag
                // stops a second show.
                if(AdFlags.adsEnabled) {
                    UnityAds.show(FirstActivity.this);
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                // Show the interstitial only once.
                AdFlags.adsEnabled=false;
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        });

        this.soundPlayer = new SoundPlayer(this);
        // Must exist before the music check below and before onPause or onResume read it.
        this.preferences = new Settings(this);
        // BIND_AUTO_CREATE: binding alone creates the service. Music only starts when
        // startService reaches onStartCommand.
        bindService(new Intent(this, MusicService.class), this.connection, BIND_AUTO_CREATE);
        this.bound = true;
        if (this.preferences.isMusicEnabled()) {
            Intent intent = new Intent();
            intent.setClass(this, MusicService.class);
            startService(intent);
        }
        screenStateMonitor = new ScreenStateMonitor(this);
        screenStateMonitor.listener = new ScreenStateMonitor.ScreenListener() {

            public void onScreenOff() {
                MusicService musicService = FirstActivity.musicService;
                if (musicService != null) {
                    musicService.pause();
                }
            }

            public void onScreenLocked() {
                MusicService musicService = FirstActivity.musicService;
                if (musicService != null) {
                    musicService.pause();
                }
            }
        };
        ScreenStateMonitor.ScreenReceiver receiver = screenStateMonitor.receiver = screenStateMonitor.new ScreenReceiver();
        // The receiver is kept on the monitor because onDestroy must unregister that same object.
        screenStateMonitor.context.registerReceiver(receiver, screenStateMonitor.filter);
    }

    /**
     * Unbinds and stops the service, whether or not music is enabled, and unregisters the screen
     * receiver.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.bound) {
            unbindService(this.connection);
            this.bound = false;
        }
        // Called even when music was never started; together with the unbind above, this activity
        // no longer keeps the service alive.
        Intent intent = new Intent();
        intent.setClass(this, MusicService.class);
        stopService(intent);
        this.screenStateMonitor.context.unregisterReceiver(this.screenStateMonitor.receiver);
    }

    /**
     * With the screen still on, for example when another activity covers this one, the music keeps
     * playing.
     */
    public void onPause() {
        super.onPause();
        if (this.preferences.isMusicEnabled()) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // Pause the music only when the screen is off or its state is unknown.
            if (powerManager != null ? !powerManager.isScreenOn() : true) {
                MusicService musicService = FirstActivity.musicService;
                if (musicService != null) {
                    musicService.pause();
                }
            }
        }
    }

    /**
     * On first launch musicService can still be null here because the binding has not connected
     * yet; playback then comes only from the startService call in onCreate.
     */
    public void onResume() {
        super.onResume();
        if (this.preferences.isMusicEnabled()) {
            MusicService musicService = FirstActivity.musicService;
            if (musicService != null) {
                musicService.resume();
            }
        }
    }
}
