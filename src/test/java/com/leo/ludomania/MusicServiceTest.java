/*
 * Checks under Robolectric how the music service reacts to screen power and lock changes, to a
 * player error and to the destruction of the screens that use it. The tests reach the player
 * through each activity's static musicService field and fake device state through the PowerManager
 * and KeyguardManager shadows. Each screen broadcast is followed by Host.idle before the player is
 * checked.
 */
package com.leo.ludomania;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;

import app.ludo.board.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the shadow's interactive flag, which PowerManager.isInteractive reports, so code that
     * asks whether the screen is on sees this value.
     */
    static void screen(boolean on) {
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
    }

    @Test
    public void menuMusicPausesWithTheScreenOffAndResumes() throws Exception {
        ActivityController<FirstActivity> controller = Host.start(new Intent(app(), FirstActivity.class));
        MediaPlayer player = FirstActivity.musicService.mediaPlayer;
        assertTrue(player.isLooping());
        // The first pause keeps the music playing because the screen still counts as on; the same
        // pause after screen(false) stops it.
        controller.pause();
        assertTrue(player.isPlaying());
        screen(false);
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        // Tests the broadcast path apart from pause: after resume restarts playback, a screen-off
        // broadcast alone stops it.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle(0);
        assertFalse(player.isPlaying());
    }

    @Test
    public void boardMusicPausesWhenTheScreenComesOnLocked() throws Exception {
        Host.open(MainActivity.class);
        MediaPlayer player = MainActivity.musicService.mediaPlayer;
        // With the keyguard unlocked, screen-on leaves music playing; once it is locked, the same
        // broadcast pauses it.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.idle(0);
        assertTrue(player.isPlaying());
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.idle(0);
        assertFalse(player.isPlaying());
    }

    @Test
    public void serviceStopsOnDestroyAndRecoversFromAnError() throws Exception {
        Host.open(FirstActivity.class);
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create().startCommand(0, 0);
        MusicService service = controller.get();
        assertTrue(service.mediaPlayer.isPlaying());
        // The error drops the player to null, so the following pause and resume run with no
        // player, and play then starts a new one.
        service.onError(service.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNull(service.mediaPlayer);
        service.pause();
        service.resume();
        service.play();
        assertTrue(service.mediaPlayer.isPlaying());
        controller.destroy();
        assertNull(service.mediaPlayer);
    }

    @Test
    public void screensLetGoOfTheServiceAndTheScreenReceiverOnDestroyWithMusicOff() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(FirstActivity.class, MainActivity.class)) {
            ActivityController<? extends Activity> controller = Host.start(new Intent(app(), screen));
            // Music is off before destroy, and each screen must unbind, unregister its receiver
            // and stop the service; the setting goes back on for the next screen in the loop.
            new Settings(app()).setMusicEnabled(false);
            controller.destroy();
            assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
            assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
            assertNotNull(shadowOf(controller.get()).getNextStoppedService());
            new Settings(app()).setMusicEnabled(true);
        }
    }
}
