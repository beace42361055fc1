/*
 * Runs the board screen. It reads the game type, player count and colour from the launching intent
 * into static fields, places the board under a bottom-centred banner ad, and manages background
 * music the same way as the menu screen. onCreate binds to MusicService, starts it only when music
 * is enabled, and registers a screen receiver that pauses playback. onPause, onResume and
 * onDestroy use the static musicService reference set by the connection. Back returns to the menu
 * by starting FirstActivity and finishing this activity.
 */
package com.leo.ludomania;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.ludo.board.BoardView;
import app.ludo.board.ScreenStateMonitor;
import app.ludo.board.Settings;
import app.ludo.board.SoundPlayer;

import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

public class MainActivity extends Activity {
    /**
     * Static and shared by all instances; overwritten only when the intent carries TYPE, so a
     * launch without it keeps the previous game's value, or 0 before any assignment.
     */
    public static int gameType;
    /**
     * The fallback 4 below applies only when PLAYER is present but not an int, because hasExtra is
     * checked first; with no extra, the previous value stays.
     */
    public static int playerCount;
    public static int colorIndex;
    public boolean bound = false;
    public ScreenStateMonitor screenStateMonitor;
    /**
     * Separate from FirstActivity.musicService; each activity reads only its own reference.
     */
    public static MusicService musicService;
    public SoundPlayer soundPlayer;
    public Settings preferences;
    public ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Valid cast because onBind returns the service's MusicBinder; the callback arrives on
            // the main thread after onCreate returns.
            musicService = ((MusicService.MusicBinder) iBinder).getService();
        }

        public void onServiceDisconnected(ComponentName componentName) {
            musicService = null;
        }
    };

    public void onBackPressed() {
        if (this.preferences.isSoundEnabled()) {
            this.soundPlayer.playClick();
        }
        // Starts the menu and then finishes, so the board is not left on the back stack.
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent().hasExtra("TYPE")) {
            gameType = getIntent().getIntExtra("TYPE", 0);
        }
        if (getIntent().hasExtra("PLAYER")) {
            playerCount = getIntent().getIntExtra("PLAYER", 4);
        }
        if (getIntent().hasExtra("COLOR")) {
            colorIndex = getIntent().getIntExtra("COLOR", 0);
        }

        // The loaded banner view is delivered through the listener set below, which places it into
        // the bottom container.
        UnityBanners.loadBanner(this, "banner");

        final BoardView boardView = new BoardView(this);
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        // Holds the banner at the bottom centre over the board.
        final RelativeLayout relativeLayout1 = new RelativeLayout(this);
        relativeLayout1.setGravity(Gravity.CENTER | Gravity.BOTTOM);

        // The board is added first so the banner container draws above it. Both fill the parent.
        relativeLayout.addView(boardView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(relativeLayout1,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                // Clears any earlier banner so a reload replaces it instead of stacking a second
                // view.
                relativeLayout1.removeAllViews();
                relativeLayout1.addView(view);
            }

            @Override
            public void onUnityBannerUnloaded(String s) {

            }

            @Override
            public void onUnityBannerShow(String s) {

            }

            @Override
            public void onUnityBannerClick(String s) {

            }

            @Override
            public void onUnityBannerHide(String s) {

            }

            @Override
            public void onUnityBannerError(String s) {

            }
        });
        setContentView(relativeLayout);
        this.preferences = new Settings(this);
        this.soundPlayer = new SoundPlayer(this);
        Intent intent = new Intent(this, MusicService.class);
        // Playback itself starts only through startService below.
        bindService(intent, this.connection, BIND_AUTO_CREATE);
        // Recorded so onDestroy unbinds exactly once.
        this.bound = true;
        // With music off the service is only bound, so its player exists but is not started.
        if (this.preferences.isMusicEnabled()) {
            Intent intent2 = new Intent();
            intent2.setClass(this, MusicService.class);
            startService(intent2);
        }
        screenStateMonitor = new ScreenStateMonitor(this);
        screenStateMonitor.listener = new ScreenStateMonitor.ScreenListener() {
            public void onScreenOff() {
                MusicService musicService = MainActivity.musicService;
                if (musicService != null) {
                    musicService.pause();
                }
            }
            public void onScreenLocked() {
                MusicService musicService = MainActivity.musicService;
                if (musicService != null) {
                    musicService.pause();
                }
            }
        };
        ScreenStateMonitor.ScreenReceiver receiver = screenStateMonitor.receiver = screenStateMonitor.new ScreenReceiver();
        // Stored on the monitor so onDestroy can unregister the same receiver.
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
        Intent intent = new Intent();
        intent.setClass(this, MusicService.class);
        // Stops the service even when it was never started, alongside the unbind above.
        stopService(intent);
        this.screenStateMonitor.context.unregisterReceiver(this.screenStateMonitor.receiver);
    }
    /**
     * Music pauses here only for a dark screen; leaving the board for another screen with the
     * display on keeps it playing.
     */
    public void onPause() {
        super.onPause();
        if (this.preferences.isMusicEnabled()) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // Pause the music only when the screen is off or its state is unknown.
            if (powerManager != null ? !powerManager.isScreenOn() : true) {
                MusicService musicService = MainActivity.musicService;
                if (musicService != null) {
                    musicService.pause();
                }
            }
        }
    }
    /**
     * Resumes from the position pause saved; a bound player that was never started also begins
     * here, from position 0.
     */
    public void onResume() {
        super.onResume();
        if (this.preferences.isMusicEnabled()) {
            MusicService musicService = MainActivity.musicService;
            if (musicService != null) {
                musicService.resume();
            }
        }
    }
}
