/*
 * Drives Android for the tests through Robolectric. start builds and sets up an activity from its
 * intent, then hands each service start that Robolectric recorded but did not run to the
 * activity's static MusicService. idle advances the main looper's clock, tap sends a touch at a
 * rect's centre, and adStarts counts ad starts from its first call on.
 */
package com.leo.ludomania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** What Android does around the game: opens activities, runs started services, passes time, taps. */
public class Host {

    /** Opens the activity the intent names and runs MusicService's onStartCommand for each startService call. */
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // Every media data source gets a 1000 ms duration and no preparation delay, so
        // MusicService can play without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        T activity = controller.get();
        // Runs whatever the main looper has due now, so services started by posted work are
        // recorded before the loop below drains them.
        idle(0);
        Intent started;
        while ((started = shadowOf(activity).getNextStartedService()) != null) {
            // The service is taken from the static field of the activity type that started it.
            MusicService service = activity instanceof MainActivity ? MainActivity.musicService : FirstActivity.musicService;
            service.onStartCommand(started, 0, 0);
        }
        return controller;
    }

    public static <T extends Activity> T open(Intent intent) throws Exception {
        return Host.<T>start(intent).get();
    }

    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Negative until the listener is registered.
     */
    static int adStarts = -1;

    /** How many ads have started since the first call. */
    public static int adStarts() {
        if (adStarts < 0) {
            adStarts = 0;
            UnityAds.addListener(new IUnityAdsListener() {
                public void onUnityAdsReady(String placementId) {
                }

                public void onUnityAdsStart(String placementId) {
                    adStarts++;
                }

                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                }

                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                }
            });
        }
        return adStarts;
    }

    public static void idle(long millis) {
        // Moves the clock forward and runs every main-looper task that falls due, including
        // delayed posts and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void tap(View view, Rect rect) {
        // Only an ACTION_DOWN is sent, with no matching up event, at the rect's centre in view
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
    }
}
