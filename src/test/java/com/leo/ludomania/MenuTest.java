/*
 * Tests the menu and splash screens through Host. The menu activity is opened, its MenuView is
 * tapped at its public rects, and the dialogs it shows are clicked by view id. Results are read
 * from settings, icons, the sound pool's shadow, the static MusicService player and the intents
 * the menu starts.
 */
package com.leo.ludomania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import app.ludo.board.AdFlags;
import app.ludo.board.MenuView;
import app.ludo.board.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    FirstActivity menu;
    MenuView view;

    void openMenu() throws Exception {
        menu = Host.open(FirstActivity.class);
        // The MenuView is expected as the content view's first child.
        view = (MenuView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Dialog click(int id) {
        // Acts on the most recently shown dialog, which is the one the last tap opened, and
        // returns it for further checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    static int background(Dialog dialog, int id) {
        // Reads which drawable resource a button's background was built from, which tells checked
        // from unchecked.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void splashOpensTheMenuAfterTwoSeconds() throws Exception {
        SplashActivity splash = Host.open(SplashActivity.class);
        // Nothing is started at 1.9 s. The menu intent appears at 2 s, and the splash finishes.
        Host.idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(100);
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsStartWithSoundAndMusicOn() {
        // A fresh Settings on the test application starts with both sound and music on.
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        assertTrue(settings.isSoundEnabled());
        assertTrue(settings.isMusicEnabled());
    }

    @Test
    public void soundToggleFlipsSoundAndSilencesClicks() throws Exception {
        openMenu();
        Host.tap(view, view.musicRect);
        assertFalse(view.settings.isSoundEnabled());
        assertSame(view.musicOff, view.musicIcon);
        // The tap that turns sound off still plays its click. After the shadow's record is
        // cleared, a tap on backRect plays none. That tap opens the exit dialog, which cancel
        // closes before sound is turned back on.
        assertTrue(shadowOf(view.sounds.pool).wasResourcePlayed(R.raw.click));
        shadowOf(view.sounds.pool).clearPlayed();
        Host.tap(view, view.backRect);
        assertFalse(shadowOf(view.sounds.pool).wasResourcePlayed(R.raw.click));
        click(R.id.cancel);
        Host.tap(view, view.musicRect);
        assertTrue(view.settings.isSoundEnabled());
        assertSame(view.musicOn, view.musicIcon);
    }

    @Test
    public void musicToggleStopsAndRestartsTheMusic() throws Exception {
        openMenu();
        assertTrue(FirstActivity.musicService.mediaPlayer.isPlaying());
        Host.tap(view, view.soundRect);
        assertFalse(view.settings.isMusicEnabled());
        assertSame(view.soundOff, view.soundIcon);
        // Turning music off leaves mediaPlayer null, and turning it back on gives a playing one.
        assertNull(FirstActivity.musicService.mediaPlayer);
        Host.tap(view, view.soundRect);
        assertTrue(view.settings.isMusicEnabled());
        assertSame(view.soundOn, view.soundIcon);
        assertTrue(FirstActivity.musicService.mediaPlayer.isPlaying());
    }

    @Test
    public void exitDialogCancelsOrExits() throws Exception {
        openMenu();
        Host.tap(view, view.backRect);
        // Cancel hides the exit dialog and keeps the menu open. The back key opens the same
        // dialog, and exit finishes the menu.
        assertFalse(click(R.id.cancel).isShowing());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.exit);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void playersCountStartsALocalGame() throws Exception {
        openMenu();
        Host.tap(view, view.playerRect);
        Dialog dialog = click(R.id.p3);
        // Choosing three players marks p3 with the checked drawable and leaves p2 unchecked. Next
        // then starts a local game (TYPE 1) with PLAYER 3 and finishes the menu.
        assertEquals(R.drawable.checked, background(dialog, R.id.p3));
        assertEquals(R.drawable.un_checked, background(dialog, R.id.p2));
        click(R.id.next);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("PLAYER", 0));
        assertEquals(1, game.getIntExtra("TYPE", 0));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void computerGameTakesACountAndAColour() throws Exception {
        openMenu();
        Host.tap(view, view.computerRect);
        click(R.id.p4);
        click(R.id.next);
        // In a computer game, choosing a count and pressing next opens a colour dialog, in which
        // blue is colour 3.
        Dialog colours = click(R.id.blue);
        assertEquals(R.drawable.checked, background(colours, R.id.blue));
        assertEquals(R.drawable.un_checked, background(colours, R.id.red));
        click(R.id.play);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(4, game.getIntExtra("PLAYER", 0));
        // The default of 1 makes this check fail if TYPE were missing, rather than passing on a
        // default of 0.
        assertEquals(0, game.getIntExtra("TYPE", 1));
        assertEquals(3, game.getIntExtra("COLOR", 0));
    }

    @Test
    public void interstitialIsShownOnce() throws Exception {
        // Taking the count first registers the listener, so the check below sees only the starts
        // caused by opening the menu.
        int ads = Host.adStarts();
        openMenu();
        Host.idle(100);
        // After the interstitial starts, AdFlags.adsEnabled is off.
        assertFalse(AdFlags.adsEnabled);
        assertEquals(ads + 1, Host.adStarts());
    }
}
