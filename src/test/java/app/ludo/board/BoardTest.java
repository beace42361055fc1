/*
 * Plays the board through the real app in Robolectric. A game activity is opened from an intent,
 * the board is drawn once so loading starts, and the main looper's clock is advanced to let
 * animations and delayed moves run. The dice are fixed by swapping the board's Random, and turns
 * are taken by tapping holder and pin rects. Results are read from the board's public fields, the
 * sound pool's shadow, started activities and shown dialogs. BoardRulesTest reuses the helpers
 * here.
 */
package app.ludo.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.leo.ludomania.FirstActivity;
import com.leo.ludomania.Host;
import com.leo.ludomania.MainActivity;
import com.leo.ludomania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * The extras TYPE, PLAYER and COLOR carry the game type, player count and user colour. The
     * board is expected as the first child of the content view's first child, so a layout change
     * would move it.
     */
    static BoardView open(int type, int players, int color) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("TYPE", type).putExtra("PLAYER", players).putExtra("COLOR", color);
        MainActivity activity = Host.open(intent);
        return (BoardView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static void draw(BoardView board) {
        // A 1×1 bitmap is enough, as only the side effects of the draw call are wanted.
        board.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    /** A board that has been drawn and has finished loading. */
    static BoardView board(int type, int players, int color) throws Exception {
        BoardView board = open(type, players, color);
        draw(board);
        // Fifty milliseconds cover the loading animation, whose end clears loading and sets
        // showDice.
        Host.idle(50);
        return board;
    }

    /** Every roll, and every random choice that can, comes out as face. */
    static void dice(BoardView board, int face) {
        board.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Returns a zero-based choice. For a roll out of 6, a face of 6 gives 5. A smaller
                // bound is clamped, so a face of 6 against a bound of 4 gives 3, the last choice.
                return Math.min(face, bound) - 1;
            }
        };
    }

    static void roll(BoardView board, int face) {
        dice(board, face);
        // Taps the holder of whichever colour has the turn.
        Host.tap(board, board.holderRects[board.turnColor]);
    }

    static Rect path(BoardView board, int color, int index) {
        // Index 0 is the colour's start spot and 56 is the end of its home way.
        return board.allPohaRects.get(color)[index];
    }

    static boolean played(BoardView board, int sound) {
        return shadowOf(board.sound.pool).wasResourcePlayed(sound);
    }

    static MainActivity activity(BoardView board) {
        return (MainActivity) board.getContext();
    }

    @Test
    public void boardShowsTheDiceOnceLoadedUnderItsBanner() throws Exception {
        BoardView board = open(1, 2, 0);
        assertTrue(Arrays.equals(new boolean[]{false, true, false, true}, board.joinedColor));
        // Before its first draw the board shows no dice; one draw and 50 ms of time finish
        // loading.
        assertFalse(board.showDice);
        draw(board);
        Host.idle(50);
        assertFalse(board.loading);
        assertTrue(board.showDice);
        b.a.a.f dice = board.drawable;
        // A second draw keeps the same drawable object, so loading is not restarted.
        draw(board);
        assertSame(dice, board.drawable);
        // The board's parent has a second child that holds exactly one view.
        assertEquals(1, ((ViewGroup) ((ViewGroup) board.getParent()).getChildAt(1)).getChildCount());
    }

    @Test
    public void tapOnTheBlinkingHolderRollsTheDice() throws Exception {
        BoardView board = board(1, 2, 0);
        Bitmap holder = board.holderImages[1];
        // The image of the holder whose turn it is gets swapped within 250 ms, which is how it
        // blinks.
        Host.idle(250);
        assertNotSame(holder, board.holderImages[1]);
        dice(board, 6);
        // Tapping the holder of a colour without the turn rolls nothing, so diceValue stays 0.
        Host.tap(board, board.holderRects[3]);
        assertEquals(0, board.diceValue);
        Host.tap(board, board.holderRects[1]);
        assertEquals(6, board.diceValue);
        assertTrue(played(board, R.raw.dice_roll));
        assertFalse(board.holderEnabled[1]);
        // After the roll animation a six offers all four pins from start, and multiPoha waits for
        // the user to pick one.
        Host.idle(1200);
        assertEquals(Arrays.asList(0, 1, 2, 3), board.selectedPoha);
        assertTrue(board.multiPoha);
    }

    @Test
    public void tappedPinLeavesStartAndTheSixRollsAgain() throws Exception {
        BoardView board = board(1, 2, 0);
        roll(board, 6);
        Host.idle(1200);
        // Tapping pin 2 moves it alone onto the path's first spot while pin 0 stays at start, and
        // the six keeps the turn on colour 1.
        Host.tap(board, board.pohaRects.get(1)[2]);
        assertFalse(board.multiPoha);
        Host.idle(300);
        assertSame(path(board, 1, 0), board.pohaRects.get(1)[2]);
        assertSame(board.initialPohaRects.get(1)[0], board.pohaRects.get(1)[0]);
        assertTrue(played(board, R.raw.move_pin));
        assertEquals(1, board.turnColor);
        assertTrue(board.holderEnabled[1]);
    }

    @Test
    public void singleMovablePinWalksByItselfStepByStep() throws Exception {
        BoardView board = board(1, 2, 0);
        board.pohaRects.get(1)[0] = path(board, 1, 10);
        // Pin 0 is green's only pin off start, so a three moves it without a tap, one spot at a
        // time. After 1300 ms it is past 10 but short of 13, and 1000 ms later it rests on 13 with
        // the turn on colour 3.
        roll(board, 3);
        Host.idle(1300);
        int index = Arrays.asList(board.allPohaRects.get(1)).indexOf(board.pohaRects.get(1)[0]);
        assertTrue(index > 10 && index < 13);
        Host.idle(1000);
        assertSame(path(board, 1, 13), board.pohaRects.get(1)[0]);
        assertEquals(3, board.turnColor);
    }

    @Test
    public void landingOnALonePinSendsItBackToStart() throws Exception {
        BoardView board = board(1, 4, 0);
        board.pohaRects.get(0)[0] = path(board, 0, 2);
        // Green's pin stands on red's index 5, so red moving from 2 by 3 lands on it. Green is
        // sent back to its start and red keeps the turn. The 6000 ms leave time for the walk back.
        board.pohaRects.get(1)[0] = path(board, 0, 5);
        roll(board, 3);
        Host.idle(6000);
        assertSame(path(board, 0, 5), board.pohaRects.get(0)[0]);
        assertSame(board.initialPohaRects.get(1)[0], board.pohaRects.get(1)[0]);
        assertTrue(played(board, R.raw.cut_pin));
        assertTrue(played(board, R.raw.back_move));
        assertEquals(0, board.turnColor);
        assertTrue(board.holderEnabled[0]);
    }

    @Test
    public void turnPassesToTheNextJoinedColour() throws Exception {
        BoardView board = board(1, 3, 0);
        // With every pin at start a two moves nothing, so each roll passes the turn along the
        // joined colours 0, 1, 3 and back to 0.
        roll(board, 2);
        Host.idle(1500);
        assertEquals(1, board.turnColor);
        roll(board, 2);
        Host.idle(1500);
        assertEquals(3, board.turnColor);
        roll(board, 2);
        Host.idle(1500);
        assertEquals(0, board.turnColor);
    }

    @Test
    public void computerColourRollsAndMovesByItself() throws Exception {
        BoardView board = board(0, 2, 0);
        board.pohaRects.get(2)[0] = path(board, 2, 10);
        // The user, red, rolls a two with nothing to move. Colour 2 then rolls by itself with the
        // same stubbed dice, walks its pin from 10 to 12 and hands the turn back.
        roll(board, 2);
        Host.idle(4000);
        assertSame(path(board, 2, 12), board.pohaRects.get(2)[0]);
        assertEquals(0, board.turnColor);
        assertTrue(board.holderEnabled[0]);
    }

    @Test
    public void pinsReachingHomeRollAgainUntilTheColourFinishes() throws Exception {
        BoardView board = board(1, 4, 0);
        Rect[] red = board.pohaRects.get(0);
        // Pins 1 and 2 are already home at 56. A two can bring only pin 0 home, from 54, since pin
        // 3 would pass 56, and a pin reaching home gives another roll.
        red[1] = red[2] = path(board, 0, 56);
        red[0] = path(board, 0, 54);
        red[3] = path(board, 0, 55);
        roll(board, 2);
        Host.idle(2000);
        assertTrue(played(board, R.raw.win_pin));
        assertEquals(0, board.turnColor);
        assertTrue(board.holderEnabled[0]);
        // The first call registers the ad counter, so this reading is the baseline.
        int ads = Host.adStarts();
        // A one brings pin 3 home and finishes red. Red's corner gets its win image, red leaves
        // the game, one ad starts and the turn goes to green.
        roll(board, 1);
        Host.idle(2000);
        assertSame(board.winImageList[0], board.cornerImages[0]);
        for (int color = 0; color < 4; color++) {
            // Each colour's win image is drawn in the corner that holds its start.
            assertTrue(board.cornerRects[color].contains(board.initialPohaRects.get(color)[0]));
        }
        assertFalse(board.joinedColor[0]);
        assertTrue(played(board, R.raw.win_player));
        assertEquals(ads + 1, Host.adStarts());
        assertEquals(1, board.turnColor);
    }

    @Test
    public void lastColourLeftEndsTheMatch() throws Exception {
        BoardView board = board(1, 2, 0);
        Rect[] green = board.pohaRects.get(1);
        // Two players join colours 1 and 3. With all green pins home, finishing the turn leaves
        // only colour 3, and the match ends.
        green[0] = green[1] = green[2] = green[3] = path(board, 1, 56);
        ViewGroup root = (ViewGroup) board.getRootView();
        int views = root.getChildCount();
        // The confetti's animator never ends: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        board.userColor = 1;
        board.finishTurn();
        Host.idle(100);
        assertTrue(played(board, R.raw.match_over));
        assertEquals(views + 1, root.getChildCount());
        // Some frames on, the game's sprites have moved a live confetto down from where it was emitted.
        b.c.a.a.e confetti = ((b.c.a.a.i) root.getChildAt(views)).manager;
        for (int frame = 0; frame < 10; frame++) {
            Host.idle(50);
        }
        assertTrue(confetti.f.stream().anyMatch(confetto -> confetto.y > confetto.posY));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Play again restarts MainActivity with the same TYPE and PLAYER, and menu opens
        // FirstActivity.
        dialog.findViewById(R.id.play_again).performClick();
        Intent again = shadowOf(activity(board)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("TYPE", 0));
        assertEquals(2, again.getIntExtra("PLAYER", 0));
        dialog.findViewById(R.id.menu).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity(board)).getNextStartedActivity().getComponent().getClassName());
        // Unpausing lets frames run on their own again for later tests.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void backReturnsToTheMenu() throws Exception {
        MainActivity activity = activity(board(1, 2, 0));
        // Back starts the menu activity and finishes the game activity.
        activity.onBackPressed();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boardTogglesFlipSoundAndMusic() throws Exception {
        BoardView board = board(1, 2, 0);
        // musicRect flips the sound setting and the musicIcon, so the later roll plays no dice
        // sound. soundRect flips the music setting and the soundIcon.
        Host.tap(board, board.musicRect);
        assertFalse(board.settings.isSoundEnabled());
        assertSame(board.musicOff, board.musicIcon);
        roll(board, 2);
        assertFalse(played(board, R.raw.dice_roll));
        // The player is kept before music is turned off. The final check reads
        // musicService.mediaPlayer afresh after music is turned back on.
        MediaPlayer player = MainActivity.musicService.mediaPlayer;
        Host.tap(board, board.soundRect);
        assertFalse(board.settings.isMusicEnabled());
        assertSame(board.soundOff, board.soundIcon);
        assertFalse(player.isPlaying());
        Host.tap(board, board.soundRect);
        assertTrue(board.settings.isMusicEnabled());
        assertSame(board.soundOn, board.soundIcon);
        assertTrue(MainActivity.musicService.mediaPlayer.isPlaying());
    }
}
