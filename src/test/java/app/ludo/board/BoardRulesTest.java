/*
 * Checks BoardView's rules by writing its public fields directly and calling one rule method at a
 * time, instead of playing through taps. Each test starts from a drawn and loaded board from
 * BoardTest.board and places pins by writing path rects into pohaRects. It then reads back the
 * fields the rule sets: offered pins, cuts, stacked bitmaps, turn order, joined colours, extra
 * rolls and the computer's pick. A pin goes back to start when its rect is copied from
 * initialPohaRects.
 */
package app.ludo.board;

import static app.ludo.board.BoardTest.board;
import static app.ludo.board.BoardTest.dice;
import static app.ludo.board.BoardTest.path;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.leo.ludomania.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    /**
     * Sets both moveCount and diceValue to the roll and returns the board's own selectedPoha list,
     * so a result that is kept changes with the next call.
     */
    static List<Integer> offered(BoardView board, int color, int roll) {
        board.userColor = color;
        board.moveCount = board.diceValue = roll;
        BoardView.computeValidPohas(board);
        return board.selectedPoha;
    }

    @Test
    public void offeredPinsFollowTheRoll() throws Exception {
        // Type 1 with four players joins every colour and makes the user red, colour 0. With all
        // pins at start, a six offers all four.
        BoardView board = board(1, 4, 0);
        assertEquals(Arrays.asList(0, 1, 2, 3), offered(board, 0, 6));
        Rect[] red = board.pohaRects.get(0);
        red[0] = path(board, 0, 50);
        red[1] = path(board, 0, 51);
        red[2] = path(board, 0, 56);
        // Worked case with a six: pin 0 goes from 50 to 56, the last index; pin 1 would pass 56 at
        // 57; pin 2 already sits on 56; pin 3 may leave start. That leaves only 0 and 3.
        assertEquals(Arrays.asList(0, 3), offered(board, 0, 6));
        // With a five, pin 0 reaches 55 and pin 1 reaches exactly 56, while pin 3 stays, since
        // these expectations let a pin leave start only on a six. A colour with every pin at start
        // gets nothing.
        assertEquals(Arrays.asList(0, 1), offered(board, 0, 5));
        assertEquals(Collections.emptyList(), offered(board, 2, 5));
    }

    @Test
    public void cutOnlyALonePinOffASafeSpot() throws Exception {
        BoardView board = board(1, 4, 0);
        board.userColor = 0;
        Rect[] red = board.pohaRects.get(0);
        // Red and green share red's index 8 and green is not cut. The blue pair at index 6 is not
        // cut either. Only after one blue pin returns to start, leaving it alone against two reds,
        // is a cut expected.
        red[0] = board.pohaRects.get(1)[0] = path(board, 0, 8);
        board.finishTurn();
        assertFalse(board.cutted);
        red[0] = board.pohaRects.get(3)[0] = board.pohaRects.get(3)[1] = path(board, 0, 6);
        board.finishTurn();
        assertFalse(board.cutted);
        red[1] = path(board, 0, 6);
        board.pohaRects.get(3)[1] = board.initialPohaRects.get(3)[1];
        board.finishTurn();
        assertTrue(board.cutted);
    }

    @Test
    public void pinsSharingASpotAreStackedAndUnstacked() throws Exception {
        BoardView board = board(1, 4, 0);
        // stackingLayoutPoha holds one layout per stack size from 2 to 9 pins, and each layout has
        // as many entries as pins.
        for (int count = 2; count <= 9; count++) {
            assertEquals(count, board.stackingLayoutPoha.get(count - 2).length);
        }
        Rect spot = path(board, 0, 5);
        board.pohaRects.get(0)[0] = board.pohaRects.get(0)[1] = board.pohaRects.get(1)[2] = spot;
        // With three pins on one rect, refreshing it gives the first pin a new bitmap of pohaSize
        // width and hides the other two behind the shared empty bitmap. Computing moves then
        // restores every pin's pinNormal bitmap, and a spot left with a single pin shows it
        // plainly.
        board.refreshOriginRect(spot);
        assertNotSame(board.pinNormal[0], board.allPoha.get(0)[0]);
        assertEquals(board.pohaSize, board.allPoha.get(0)[0].getWidth());
        assertSame(board.empty, board.allPoha.get(0)[1]);
        assertSame(board.empty, board.allPoha.get(1)[2]);
        offered(board, 0, 3);
        assertSame(board.pinNormal[0], board.allPoha.get(0)[0]);
        assertSame(board.pinNormal[0], board.allPoha.get(0)[1]);
        assertSame(board.pinNormal[1], board.allPoha.get(1)[2]);
        board.pohaRects.get(0)[1] = board.initialPohaRects.get(0)[1];
        board.pohaRects.get(1)[2] = board.initialPohaRects.get(1)[2];
        board.refreshOriginRect(spot);
        assertSame(board.pinNormal[0], board.allPoha.get(0)[0]);
    }

    @Test
    public void eachPathStartsOnItsOwnSafeSpotAndEndsOnItsHomeWay() throws Exception {
        BoardView board = board(1, 4, 0);
        Rect[][] homeWays = {board.redWay, board.greenWay, board.yellowWay, board.blueWay};
        for (int color = 0; color < 4; color++) {
            Rect[] path = board.allPohaRects.get(color);
            assertEquals(57, path.length);
            // HashSet compares Rects by their coordinates, so 57 entries means no position repeats
            // on one colour's path.
            assertEquals(57, new HashSet<>(Arrays.asList(path)).size());
            assertTrue(Arrays.asList(board.safeSpotRect).contains(path[0]));
            for (int i = 0; i <= 50; i++) {
                // Indices 0 to 50 walk the shared ring of 52 spots, starting 13 further on for
                // each colour: for colour 2 at i = 40 the spot is (26 + 40) % 52 = 14. Indices 51
                // to 56 are the colour's six home-way rects.
                assertSame(board.spotRect[(13 * color + i) % 52], path[i]);
            }
            for (int i = 0; i < 6; i++) {
                assertSame(homeWays[color][i], path[51 + i]);
            }
        }
    }

    @Test
    public void nextTurnSkipsColoursNotPlaying() throws Exception {
        // Three players join colours 0, 1 and 3, so from 1 the turn skips 2 and lands on 3 with
        // its holder enabled. With 0 dropped too, it wraps from 3 past 0 to 1.
        BoardView board = board(1, 3, 0);
        board.turnColor = 1;
        board.nextTurn();
        assertEquals(3, board.turnColor);
        assertTrue(board.holderEnabled[3]);
        board.joinedColor[0] = false;
        board.nextTurn();
        assertEquals(1, board.turnColor);
    }

    /**
     * The constructor reads these MainActivity statics, so a fresh BoardView shows the joined
     * colours they produce. The statics stay changed after the call.
     */
    static boolean[] joined(BoardView board, int type, int players, int color) {
        MainActivity.gameType = type;
        MainActivity.playerCount = players;
        MainActivity.colorIndex = color;
        return new BoardView(board.getContext()).joinedColor;
    }

    @Test
    public void joinedColoursFollowTheCountAndTheChosenColour() throws Exception {
        BoardView board = board(1, 4, 0);
        assertArrayEquals(new boolean[]{false, true, false, true}, joined(board, 1, 2, 3));
        assertArrayEquals(new boolean[]{true, true, false, true}, joined(board, 1, 3, 3));
        assertArrayEquals(new boolean[]{true, true, true, true}, joined(board, 1, 4, 3));
        // In computer games (type 0), two players join the chosen colour and the one two places
        // on, e.g. 2 gives 0 and 2. Three players leave out the colour just before the chosen one,
        // e.g. 0 leaves out 3.
        assertArrayEquals(new boolean[]{false, true, false, true}, joined(board, 0, 2, 1));
        assertArrayEquals(new boolean[]{true, false, true, false}, joined(board, 0, 2, 2));
        assertArrayEquals(new boolean[]{false, true, true, true}, joined(board, 0, 3, 1));
        assertArrayEquals(new boolean[]{true, true, true, false}, joined(board, 0, 3, 0));
        assertArrayEquals(new boolean[]{true, true, true, true}, joined(board, 0, 4, 1));
    }

    /**
     * Returns the turn colour after checkExtraChance: 0 means red rolls again and 1 means the turn
     * moved on. moved puts one pin in selectedPoha, so the roll counts as having a movable pin.
     */
    static int afterChance(BoardView board, boolean cut, boolean home, int roll, boolean moved) {
        board.turnColor = 0;
        board.cutted = cut;
        board.finished = home;
        board.diceValue = roll;
        board.selectedPoha.clear();
        if (moved) {
            board.selectedPoha.add(0);
        }
        board.checkExtraChance();
        return board.turnColor;
    }

    @Test
    public void extraRollForACutAHomeOrASixWithAMove() throws Exception {
        BoardView board = board(1, 4, 0);
        assertEquals(0, afterChance(board, true, false, 3, true));
        assertTrue(board.holderEnabled[0]);
        assertEquals(0, afterChance(board, false, true, 3, true));
        // A six gives another roll only when some pin could move, and a plain three with a move
        // passes the turn. A colour that has left the game passes even after a cut.
        assertEquals(0, afterChance(board, false, false, 6, true));
        assertEquals(1, afterChance(board, false, false, 6, false));
        assertEquals(1, afterChance(board, false, false, 3, true));
        board.joinedColor[0] = false;
        assertEquals(1, afterChance(board, true, false, 3, true));
        // Computer game with the user on colour 2, so colour 0 is played by the computer. Its
        // extra roll is taken at once with the stubbed dice, leaving userColor 0 and a four.
        board = board(0, 2, 2);
        board.turnColor = 0;
        dice(board, 4);
        board.cutted = true;
        board.checkExtraChance();
        assertEquals(0, board.userColor);
        assertEquals(4, board.diceValue);
    }

    @Test
    public void computerPrefersACutThenLeavingStartThenASafeSpotThenAPinOffOne() throws Exception {
        // Computer game with the user red, run for colour 2 with the dice stubbed to two. Each
        // block removes the option the previous one picked, in the order the test name gives.
        BoardView board = board(0, 4, 0);
        dice(board, 2);
        board.turnColor = 2;
        Rect[] pins = board.pohaRects.get(2);
        // A two moves pin 0 from 3 to 5, where a lone red pin stands, so that cut is chosen over
        // pin 1's move.
        pins[0] = path(board, 2, 3);
        pins[1] = path(board, 2, 10);
        board.pohaRects.get(0)[0] = path(board, 2, 5);
        offered(board, 2, 2);
        assertEquals(0, board.pohaId);
        board.pohaRects.get(0)[0] = board.initialPohaRects.get(0)[0];
        // With no cut possible, a six picks pin 2 off start, and moveCount becomes 1 instead of 6.
        offered(board, 2, 6);
        assertEquals(2, board.pohaId);
        assertEquals(1, board.moveCount);
        pins[2] = path(board, 2, 20);
        pins[3] = path(board, 2, 30);
        // Pins now stand at 3, 10, 20 and 30, and with a five pin 0, which would reach 8, is the
        // one expected.
        offered(board, 2, 5);
        assertEquals(0, board.pohaId);
        pins[0] = path(board, 2, 0);
        pins[1] = path(board, 2, 8);
        pins[2] = path(board, 2, 10);
        pins[3] = path(board, 2, 13);
        // With a two the moves are 0→2, 8→10, 10→12 and 13→15, and pin 2, standing at 10, is
        // expected.
        offered(board, 2, 2);
        assertEquals(2, board.pohaId);
    }
}
