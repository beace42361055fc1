/*
 * Draws and runs a Ludo board on a custom View. The constructor turns the screen size into grid
 * rectangles for spots, paths, yards and holders, and onDraw paints every pin at its rect in
 * pohaRects with its image from allPoha. A tap on an enabled holder calls startTurn, which rolls
 * the dice and starts a dice animation. computeValidPohas then finds the movable pins and either
 * moves one, lets the local player tap one, or picks one for a computer player. finishTurn walks
 * the chosen pin one spot per Handler tick, handles reaching home, cutting and restacking, and
 * hands over through checkExtraChance and nextTurn, all sharing the view's fields and the single
 * pendingTask slot.
 */
package app.ludo.board;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.leo.ludomania.MainActivity;
import com.leo.ludomania.R;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Color index 0..3 is red, green, yellow, blue in pohaRects, allPoha, pinNormal, pohaBlink,
 * holderRects, initialPohaRects, allPohaRects, posX and posY.
 */
public class BoardView extends View {
    //dice animation is shown next to the current holder
    public boolean showDice;
    //selected pin of the current user
    public int pohaId;
    //steps left to move
    public int moveCount;
    //dice value
    public int diceValue;
    /**
     * Set to the canvas of the most recent onDraw call.
     */
    public Canvas canvas;
    //runnable for blinking and moving
    public Runnable pendingTask;
    /**
     * Dice animation drawable. It is replaced on every startTurn and, while loading is true, on
     * every onDraw, and it is drawn at posX/posY of turnColor when showDice is set.
     */
    public b.a.a.f drawable;
    /**
     * Set by finishTurn when the moved pin lands on the last index of its path. computeValidPohas
     * clears it at the start of each move, and checkExtraChance reads it to grant another roll.
     */
    public boolean finished;
    /**
     * Set when a move sends one pin of another color back to its yard. computeValidPohas clears
     * it, and checkExtraChance checks it first.
     */
    public boolean cutted;
    /**
     * True while the local player must tap one of several movable pins. It switches onTouchEvent
     * from holder taps to pin taps and keeps startBlink rescheduling itself.
     */
    public boolean multiPoha = false;
    //color of the user that rolled the dice
    public int userColor = -1;
    //number of players that have finished
    public int playerFinish = 0;
    //loading anim
    public boolean loading = true;
    /**
     * Source of the dice rolls in startTurn and of the random pin picks in autoSelectPin.
     */
    public Random random = new Random();
    /**
     * Created in the constructor, so it posts to that thread's looper. Every delayed step of
     * blinking and moving goes through it.
     */
    public Handler handler = new Handler();
    /**
     * Pin indexes (0..3) of userColor that may move with the current roll, filled by
     * computeValidPohas and read by the touch handler, startBlink and resetPoha.
     */
    public ArrayList<Integer> selectedPoha = new ArrayList<>();
    /**
     * Rects whose pin images must be rebuilt after a move: the current rects of the movable pins
     * plus the landing rect. refreshOriginRect calls checkExtraChance when it handles the last
     * entry.
     */
    public ArrayList<Rect> matchedPoha = new ArrayList<>();
    /**
     * Read before every sound and toggled by the two icons in onTouchEvent.
     */
    public Settings settings;
    public SoundPlayer sound;
    //holders that accept a touch
    public boolean[] holderEnabled;
    //current turn user color
    public int turnColor;
    //store joined color
    public boolean[] joinedColor;
    /**
     * Vertical margin above the square board, (height - width) / 2. For a 1080 by 1920 screen it
     * is 420 pixels, and every grid rect adds it to its top.
     */
    public double offset;
    /**
     * Pixel size of one grid unit. The board width is split into 150 units, so a width of 1080
     * pixels gives 7.2.
     */
    public double cubeSize;
    /**
     * Side of a pin rect, width / 15 with integer division. This is 10 grid units, for example 72
     * pixels at width 1080.
     */
    public int pohaSize;
    /**
     * Screen width in density-independent pixels times 0.000425. For example, 1080 pixels at
     * density 3 give 360 dp, and 360 times 0.000425 is 0.153. The value is assigned to each dice
     * drawable.
     */
    public float animDpi;
    public Bitmap musicOn;
    public Bitmap musicOff;
    public Bitmap soundOn;
    public Bitmap soundOff;
    /**
     * Bitmap currently shown in musicRect, chosen from musicOn and musicOff and swapped by
     * onTouchEvent. soundIcon works the same way for soundRect.
     */
    public Bitmap musicIcon;
    public Bitmap soundIcon;
    //background image
    public Bitmap background;
    //ludo board
    public Bitmap board;
    /**
     * Holder images in color order red, green, yellow, blue. blinkHolder and the holder touch
     * handler use it to restore a holder.
     */
    public ArrayList<Bitmap> normalHolderList;
    /**
     * Alternate holder images in the same color order, swapped in by blinkHolder.
     */
    public ArrayList<Bitmap> blinkHolderList;
    //sound n music button
    public Rect soundRect;
    public Rect musicRect;
    /**
     * Images drawn in the four holder rects. Entries are swapped between the normal and blink
     * lists and start as the normal ones.
     */
    public Bitmap[] holderImages;
    /**
     * Image given to corners without a win and to stacked pins that are shown through another
     * pin's composite image.
     */
    public Bitmap empty;
    /**
     * Win images by finishing place: the first color to complete gets index 0.
     */
    public Bitmap[] winImageList;
    //corner images, replaced by the win images
    public Bitmap[] cornerImages;
    /**
     * 60-unit squares at the four board corners, in the order red (top left), green (top right),
     * yellow (bottom right), blue (bottom left). cornerImages are drawn here.
     */
    public Rect[] cornerRects;
    //normal and blinking pin of each color
    public Bitmap[] pinNormal;
    /**
     * Blink image for each color, alternated with pinNormal by startBlink.
     */
    public Bitmap[] pohaBlink;
    /**
     * Current image of each red pin; the blue, green and yellow arrays work the same way. onDraw
     * draws entry i at entry i of the matching start-rect array. An entry holds pinNormal,
     * pohaBlink, empty or a stacked composite.
     */
    public Bitmap[] redPoha;
    public Bitmap[] bluePoha;
    public Bitmap[] greenPoha;
    public Bitmap[] yellowPoha;
    /**
     * Holds the same four arrays as redPoha, greenPoha, yellowPoha and bluePoha, in color order.
     * Writes through allPoha therefore change what onDraw draws.
     */
    public ArrayList<Bitmap[]> allPoha;
    public Rect backgroundRect;
    /**
     * The board square spans the full width, from offset down to offset + width.
     */
    public Rect boardRect;
    //holder rects
    public Rect redTurnRect;
    public Rect greenTurnRect;
    public Rect blueTurnRect;
    public Rect yellowTurnRect;
    /**
     * Holder rects in color order. The touch handler tests them by index against holderEnabled.
     */
    public Rect[] holderRects;
    //starting position
    public Rect[] redStartRect;
    public Rect[] blueStartRect;
    public Rect[] greenStartRect;
    public Rect[] yellowStartRect;
    //inital poha rect
    public ArrayList<Rect[]> initialPohaRects;
    //currrent poha rect
    public ArrayList<Rect[]> pohaRects;
    //safe spot
    public Rect[] safeSpotRect;
    //main spots of the board
    public Rect[] spotRect;
    /**
     * Six home-way rects for each color, appended to that color's path by the fill methods. The
     * sixth rect is the final spot.
     */
    public Rect[] redWay;
    public Rect[] blueWay;
    public Rect[] greenWay;
    public Rect[] yellowWay;
    /**
     * Full path for each color: 51 shared spots followed by 6 home-way spots, 57 rects in all, so
     * index 56 is home. A pin's progress is its index in this array, and a pin not found in it is
     * in its yard.
     */
    public Rect[] red;
    public Rect[] blue;
    public Rect[] green;
    public Rect[] yellow;
    //path of each color
    public ArrayList<Rect[]> allPohaRects;
    //remember the stacking
    public ArrayList<Rect[]> stackingLayoutPoha;
    /**
     * Keeps blinkHolder rescheduling itself. It is cleared when an enabled holder is touched.
     */
    public boolean blink;
    /**
     * Dice draw offset for each color, next to that color's holder: the left column for red and
     * blue, the right column for green and yellow.
     */
    public float[] posX;
    /**
     * The dice sits above the board for red and green and below it for yellow and blue.
     */
    public float[] posY;
    /**
     * Dice animation file for each face. startTurn loads animations[diceValue - 1], and the
     * loading animation uses the first one.
     */
    public String[] animations;

    /**
     * The context must be an Activity, because the constructor casts it to read the display size.
     * It reads MainActivity's static gameType, playerCount and colorIndex, so those must be set
     * before the view is built.
     */
    public BoardView(Context context) {
        super(context);
        settings = new Settings(context);
        sound = new SoundPlayer(context);
        holderEnabled = new boolean[4];

        //adding default color to join
        if (MainActivity.gameType == 1) {
            if (MainActivity.playerCount == 2) {
                turnColor = 1;
                joinedColor = new boolean[]{false, true, false, true};
            }
            else if (MainActivity.playerCount == 3) {
                turnColor = 0;
                joinedColor = new boolean[]{true, true, false, true};
            }
            else if (MainActivity.playerCount == 4) {
                turnColor = 0;
                joinedColor = new boolean[]{true, true, true, true};
            }
            else {
                turnColor = 0;
                joinedColor = new boolean[]{true, true, true, true};
            }
        } else {
            // Otherwise the game starts with the player's own color, MainActivity.colorIndex.
            turnColor = MainActivity.colorIndex;
            if (MainActivity.playerCount == 2) {
                joinedColor = new boolean[4];
                for (int i = 0; i < 4; i++) {
                    // Two players: the own color and the opposite one, index ±2. For example,
                    // colorIndex 1 joins green (1) and blue (3).
                    joinedColor[i] = i == turnColor || i == turnColor + 2 || i == turnColor - 2;
                }
            }
            else if (MainActivity.playerCount == 3) {
                joinedColor = new boolean[4];
                for (int i = 0; i < 4; i++) {
                    // Three players: every color except the one before the own color. For example,
                    // colorIndex 0 leaves out (0 + 3) % 4 = 3, which is blue.
                    joinedColor[i] = i != (turnColor + 3) % 4;
                }
            }
            else if (MainActivity.playerCount == 4)
                joinedColor = new boolean[]{true, true, true, true};
            else joinedColor = new boolean[]{true, true, true, true};
        }


        // metrics supplies the density for animDpi, and size supplies the pixel size for the board
        // layout.
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity)context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        // The board is a width-by-width square centred vertically. Everything below is placed in
        // grid units of cubeSize, measured from the board's top-left corner.
        offset = (height - width)/2.0;
        cubeSize=width/150.0;
        pohaSize = width/15;
        animDpi = (float) ((metrics.widthPixels / metrics.density) * 0.000425);

        musicOn = BitmapFactory.decodeResource(getResources(), R.drawable.music_on);
        musicOff = BitmapFactory.decodeResource(getResources(), R.drawable.music_off);
        soundOn = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
        soundOff = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);

        // The music icon follows isSoundEnabled and the sound icon follows isMusicEnabled. This
        // matches the setting each icon toggles in onTouchEvent.
        if (settings.isSoundEnabled()) musicIcon = musicOn;
        else musicIcon = musicOff;

        if (settings.isMusicEnabled()) soundIcon = soundOn;
        else soundIcon = soundOff;

        background = BitmapFactory.decodeResource(getResources(),R.drawable.background);
        board = BitmapFactory.decodeResource(getResources(), R.drawable.ludo_board);
        Bitmap holderRed = BitmapFactory.decodeResource(getResources(), R.drawable.img_1);
        Bitmap holderGreen = BitmapFactory.decodeResource(getResources(), R.drawable.img_2);
        Bitmap holderBlue = BitmapFactory.decodeResource(getResources(), R.drawable.img_4);
        Bitmap holderYellow = BitmapFactory.decodeResource(getResources(), R.drawable.img_3);
        // The lists are built in color order red, green, yellow, blue, so img_3 goes to index 2
        // and img_4 to index 3.
        normalHolderList = new ArrayList<>();
        normalHolderList.add(holderRed);
        normalHolderList.add(holderGreen);
        normalHolderList.add(holderYellow);
        normalHolderList.add(holderBlue);
        Bitmap blinkRed = BitmapFactory.decodeResource(getResources(), R.drawable.blink_1);
        Bitmap blinkGreen = BitmapFactory.decodeResource(getResources(), R.drawable.blink_2);
        Bitmap blinkBlue = BitmapFactory.decodeResource(getResources(), R.drawable.blink_4);
        Bitmap blinkYellow = BitmapFactory.decodeResource(getResources(), R.drawable.blink_3);
        blinkHolderList = new ArrayList<>();
        blinkHolderList.add(blinkRed);
        blinkHolderList.add(blinkGreen);
        blinkHolderList.add(blinkYellow);
        blinkHolderList.add(blinkBlue);
        // diff is the height of the strip above the holders (offset minus 30 units), and center is
        // its middle. Both icons are 16-unit squares centred on that line. With offset 420 and
        // cubeSize 7.2, diff is 204 and center is 102, so soundRect spans x 417..532 and y
        // 44..159.
        float diff = (float) (offset - (cubeSize*30));
        double center = diff / 2.0f;
        soundRect = new Rect((int)(58*cubeSize), (int)(center-(8*cubeSize)), (int)(74*cubeSize), (int)((8*cubeSize)+center));
        musicRect = new Rect((int)(76*cubeSize), (int)(center-(8*cubeSize)), (int)(92*cubeSize), (int)((8*cubeSize)+center));
        holderImages = new Bitmap[] {holderRed,holderGreen,holderYellow,holderBlue};
        empty = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        winImageList = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.win1),
                BitmapFactory.decodeResource(getResources(), R.drawable.win2),
                BitmapFactory.decodeResource(getResources(), R.drawable.win3),
                BitmapFactory.decodeResource(getResources(), R.drawable.win4),
        };
        // No corner image is shown until a color completes.
        cornerImages = new Bitmap[]{empty,empty,empty,empty};
        cornerRects = new Rect[]{
                new Rect(0, (int)(offset), (int) (60 * cubeSize), (int)((offset )+ (60 * cubeSize))),//top left
                new Rect((int) (90 * cubeSize), (int)(offset), (int)size.x, (int)((offset)+ (60 * cubeSize))),//top right
                new Rect((int) (90 * cubeSize), (int)(offset + (90 * cubeSize)), (int)(size.x), (int)(offset+size.x)),//bottom right
                new Rect(0, (int)(offset + (90 * cubeSize)), (int) (60 * cubeSize), (int)(offset + size.x)),//bottom left
        };
        Bitmap redPin = BitmapFactory.decodeResource(getResources(), R.drawable.red);
        Bitmap greenPin = BitmapFactory.decodeResource(getResources(), R.drawable.green);
        Bitmap bluePin = BitmapFactory.decodeResource(getResources(), R.drawable.blue);
        Bitmap yellowPin = BitmapFactory.decodeResource(getResources(), R.drawable.yellow);
        pinNormal = new Bitmap[]{redPin, greenPin, yellowPin, bluePin};
        pohaBlink = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.red_blink),
                BitmapFactory.decodeResource(getResources(), R.drawable.green_blink),
                BitmapFactory.decodeResource(getResources(), R.drawable.yellow_blink),
                BitmapFactory.decodeResource(getResources(), R.drawable.blue_blink)
        };
        redPoha = new Bitmap[4];
        redPoha[0] = redPin;
        redPoha[1] = redPin;
        redPoha[2] = redPin;
        redPoha[3] = redPin;
        bluePoha = new Bitmap[4];
        bluePoha[0] = bluePin;
        bluePoha[1] = bluePin;
        bluePoha[2] = bluePin;
        bluePoha[3] = bluePin;
        greenPoha = new Bitmap[4];
        greenPoha[0] = greenPin;
        greenPoha[1] = greenPin;
        greenPoha[2] = greenPin;
        greenPoha[3] = greenPin;
        yellowPoha = new Bitmap[4];
        yellowPoha[0] = yellowPin;
        yellowPoha[1] = yellowPin;
        yellowPoha[2] = yellowPin;
        yellowPoha[3] = yellowPin;
        allPoha = new ArrayList<>();
        allPoha.add(redPoha);
        allPoha.add(greenPoha);
        allPoha.add(yellowPoha);
        allPoha.add(bluePoha);
        // The background is the screen height plus a quarter of the width tall.
        backgroundRect = new Rect(0, 0, size.x, ((size.x/4 )+ size.y));
        boardRect = new Rect(0, (int) offset, size.x, (int)((offset)+(size.x)));
        // Holder rects are 40 by 25 units. Red and green sit above the board at its left and right
        // edges, and blue and yellow sit below it.
        redTurnRect = new Rect((int) (5 * cubeSize), (int)(((offset) - (30 * cubeSize))), (int) (45 * cubeSize), (int)((offset) - (5 * cubeSize)));
        greenTurnRect = new Rect((int) (size.x - (45 * cubeSize)), (int)(((offset) - (30 * cubeSize))), (int) (size.x - (5 * cubeSize)), (int)((offset) - (5 * cubeSize)));
        blueTurnRect = new Rect((int) (5 * cubeSize), (int)((5 * cubeSize) + (size.x + offset)), (int) (45 * cubeSize), (int)((30 * cubeSize) + (offset + size.x)));
        yellowTurnRect = new Rect((int) (size.x - (45 * cubeSize)), (int)((5 * cubeSize) + (size.x + offset)), (int) (size.x - (5 * cubeSize)), (int)((30 * cubeSize) + (offset + size.x)));
        //score holder image store
        holderRects = new Rect[]{redTurnRect, greenTurnRect, yellowTurnRect, blueTurnRect};

        // Each yard holds four start spots, given in grid units. redInitial and redStartRect are
        // separate arrays over the same Rect objects. Pin moves change redStartRect, while
        // redInitial keeps the start spots for moveCutPinBack.
        Rect redStart1 = gridRect2(15, 13);
        Rect redStart2 = gridRect2(35, 13);
        Rect redStart3 = gridRect2(35, 33);
        Rect redStart4 = gridRect2(15, 33);
        Rect[] redInitial = {redStart1, redStart2, redStart3, redStart4};
        redStartRect = new Rect[]{redStart1, redStart2, redStart3, redStart4};
        Rect blueStart1 = gridRect2(14, 103);
        Rect blueStart2 = gridRect2(35, 103);
        Rect blueStart3 = gridRect2(35, 123);
        Rect blueStart4 = gridRect2(14, 123);
        Rect[] blueInitial = {blueStart1, blueStart2, blueStart3, blueStart4};
        blueStartRect = new Rect[]{blueStart1, blueStart2, blueStart3, blueStart4};
        Rect greenStart1 = gridRect2(105, 13);
        Rect greenStart2 = gridRect2(125, 13);
        Rect greenStart3 = gridRect2(125, 33);
        Rect greenStart4 = gridRect2(105, 33);
        Rect[] greenInitial = {greenStart1, greenStart2, greenStart3, greenStart4};
        greenStartRect = new Rect[]{greenStart1, greenStart2, greenStart3, greenStart4};
        Rect yellowStart1 = gridRect2(105, 103);
        Rect yellowStart2 = gridRect2(124, 103);
        Rect yellowStart3 = gridRect2(124, 123);
        Rect yellowStart4 = gridRect2(105, 123);
        Rect[] yellowInitial = {yellowStart1, yellowStart2, yellowStart3, yellowStart4};
        yellowStartRect = new Rect[]{yellowStart1, yellowStart2, yellowStart3, yellowStart4};
        initialPohaRects = new ArrayList<>();
        initialPohaRects.add(redInitial);
        initialPohaRects.add(greenInitial);
        initialPohaRects.add(yellowInitial);
        initialPohaRects.add(blueInitial);
        // pohaRects holds the start arrays themselves, not copies. This ties pin positions to what
        // onDraw draws.
        pohaRects = new ArrayList<>();
        pohaRects.add(redStartRect);
        pohaRects.add(greenStartRect);
        pohaRects.add(yellowStartRect);
        pohaRects.add(blueStartRect);

        // The 52 shared spots are listed in the order a pin travels, starting at red's entry spot
        // (10, 58). Each gridRect2 call creates a distinct Rect, which the == checks elsewhere
        // rely on.
        Rect mainRect1 = gridRect2(10, 58);
        Rect mainRect2 = gridRect2(20, 58);
        Rect mainRect3 = gridRect2(30, 58);
        Rect mainRect4 = gridRect2(40, 58);
        Rect mainRect5 = gridRect2(50, 58);
        Rect mainRect6 = gridRect2(60, 48);
        Rect mainRect7 = gridRect2(60, 38);
        Rect mainRect8 = gridRect2(60, 28);
        Rect mainRect9 = gridRect2(60, 18);
        Rect mainRect10 = gridRect2(60, 8);
        Rect mainRect11 = gridRect2(60, -2);
        Rect mainRect12 = gridRect2(70, -2);
        Rect mainRect13 = gridRect2(80, -2);
        Rect mainRect14 = gridRect2(80, 8);
        Rect mainRect15 = gridRect2(80, 18);
        Rect mainRect16 = gridRect2(80, 28);
        Rect mainRect17 = gridRect2(80, 38);
        Rect mainRect18 = gridRect2(80, 48);
        Rect mainRect19 = gridRect2(90, 58);
        Rect mainRect20 = gridRect2(100, 58);
        Rect mainRect21 = gridRect2(110, 58);
        Rect mainRect22 = gridRect2(120, 58);
        Rect mainRect23 = gridRect2(130, 58);
        Rect mainRect24 = gridRect2(140, 58);
        Rect mainRect25 = gridRect2(140, 68);
        Rect mainRect26 = gridRect2(140, 78);
        Rect mainRect27 = gridRect2(130, 78);
        Rect mainRect28 = gridRect2(120, 78);
        Rect mainRect29 = gridRect2(110, 78);
        Rect mainRect30 = gridRect2(100, 78);
        Rect mainRect31 = gridRect2(90, 78);
        Rect mainRect32 = gridRect2(80, 88);
        Rect mainRect33 = gridRect2(80, 98);
        Rect mainRect34 = gridRect2(80, 108);
        Rect mainRect35 = gridRect2(80, 118);
        Rect mainRect36 = gridRect2(80, 128);
        Rect mainRect37 = gridRect2(80, 138);
        Rect mainRect38 = gridRect2(70, 138);
        Rect mainRect39 = gridRect2(60, 138);
        Rect mainRect40 = gridRect2(60, 128);
        Rect mainRect41 = gridRect2(60, 118);
        Rect mainRect42 = gridRect2(60, 108);
        Rect mainRect43 = gridRect2(60, 98);
        Rect mainRect44 = gridRect2(60, 88);
        Rect mainRect45 = gridRect2(50, 78);
        Rect mainRect46 = gridRect2(40, 78);
        Rect mainRect47 = gridRect2(30, 78);
        Rect mainRect48 = gridRect2(20, 78);
        Rect mainRect49 = gridRect2(10, 78);
        Rect mainRect50 = gridRect2(0, 78);
        Rect mainRect51 = gridRect2(0, 68);
        Rect mainRect52 = gridRect2(0, 58);

        // The home ways lead from the board edge toward the centre: red along row 68 from the
        // left, yellow from the right, blue up column 70 from the bottom, and green down column 70
        // from the top.
        Rect redWayRect1 = gridRect2(10, 68);
        Rect redWayRect2 = gridRect2(20, 68);
        Rect redWayRect3 = gridRect2(30, 68);
        Rect redWayRect4 = gridRect2(40, 68);
        Rect redWayRect5 = gridRect2(50, 68);
        Rect redWayRect6 = gridRect2(61, 68);

        Rect yellowWayRect1 = gridRect2(130, 68);
        Rect yellowWayRect2 = gridRect2(120, 68);
        Rect yellowWayRect3 = gridRect2(110, 68);
        Rect yellowWayRect4 = gridRect2(100, 68);
        Rect yellowWayRect5 = gridRect2(90, 68);
        Rect yellowWayRect6 = gridRect2(79, 68);

        Rect blueWayRect1 = gridRect2(70, 128);
        Rect blueWayRect2 = gridRect2(70, 118);
        Rect blueWayRect3 = gridRect2(70, 108);
        Rect blueWayRect4 = gridRect2(70, 98);
        Rect blueWayRect5 = gridRect2(70, 88);
        Rect blueWayRect6 = gridRect2(70, 77);

        Rect greenWayRect1 = gridRect2(70, 8);
        Rect greenWayRect2 = gridRect2(70, 18);
        Rect greenWayRect3 = gridRect2(70, 28);
        Rect greenWayRect4 = gridRect2(70, 38);
        Rect greenWayRect5 = gridRect2(70, 48);
        Rect greenWayRect6 = gridRect2(70, 59);

        // The safe spots are the four path starts (mainRect1, 14, 27 and 40) and the spot 8 steps
        // after each of them (mainRect9, 22, 35 and 48).
        safeSpotRect = new Rect[]{
                mainRect1, mainRect9, mainRect14, mainRect22, mainRect27, mainRect35, mainRect40, mainRect48
        };

        spotRect = new Rect[]{
                mainRect1, mainRect2, mainRect3, mainRect4, mainRect5,
                mainRect6, mainRect7, mainRect8, mainRect9, mainRect10, mainRect11,
                mainRect12, mainRect13, mainRect14, mainRect15, mainRect16, mainRect17, mainRect18,
                mainRect19, mainRect20, mainRect21, mainRect22, mainRect23, mainRect24,
                mainRect25, mainRect26, mainRect27, mainRect28, mainRect29, mainRect30, mainRect31,
                mainRect32, mainRect33, mainRect34, mainRect35, mainRect36, mainRect37,
                mainRect38, mainRect39, mainRect40, mainRect41, mainRect42, mainRect43, mainRect44,
                mainRect45, mainRect46, mainRect47, mainRect48, mainRect49, mainRect50, mainRect51, mainRect52
        };

        redWay = new Rect[]{
                redWayRect1, redWayRect2, redWayRect3, redWayRect4, redWayRect5, redWayRect6
        };

        blueWay = new Rect[]{
                blueWayRect1, blueWayRect2, blueWayRect3, blueWayRect4, blueWayRect5, blueWayRect6
        };

        greenWay = new Rect[]{
                greenWayRect1, greenWayRect2, greenWayRect3, greenWayRect4, greenWayRect5, greenWayRect6
        };

        yellowWay = new Rect[]{
                yellowWayRect1, yellowWayRect2, yellowWayRect3, yellowWayRect4, yellowWayRect5, yellowWayRect6
        };
        // Each path is 52 + 6 - 1 = 57 long. The fill methods drop one shared spot, the one just
        // before the color's start, and the home way takes its place.
        red = new Rect[spotRect.length + redWay.length - 1];
        fillRedPath();
        blue = new Rect[spotRect.length + blueWay.length - 1];
        fillBluePath();
        green = new Rect[spotRect.length + blueWay.length - 1];
        fillGreenPath();
        yellow = new Rect[spotRect.length + blueWay.length - 1];
        fillYellowPath();
        // The green path starts at mainRect14 and the yellow path at mainRect27.
        allPohaRects = new ArrayList<>();
        // The list order must match the color index, because userColor and turnColor index into
        // it.
        allPohaRects.add(red);
        allPohaRects.add(green);
        allPohaRects.add(yellow);
        allPohaRects.add(blue);

        //layouts for 2 to 9 pins stacked on one spot
        Rect small = new Rect(0, 0, (int)(pohaSize*0.8), (int) (pohaSize*0.8));
        Rect tiny = new Rect((int)(pohaSize*0.2), (int) (pohaSize*0.2), pohaSize, pohaSize);
        Rect[] twoPoha = {small, tiny};

        Rect left = new Rect((int) ((pohaSize / 2)-(pohaSize*0.35)), 0, (int) ((pohaSize / 2)+(pohaSize*0.35)), (int) ((pohaSize*0.7)));
        Rect right = new Rect(0, (int) ((pohaSize*0.3)), (int) (pohaSize*0.7), pohaSize);

        Rect[] threePoha = {left, right, new Rect((int) ((pohaSize*0.3)), (int) (pohaSize*0.3), pohaSize, pohaSize)};

        Rect left1 = new Rect(0, 0, (int) (pohaSize*0.7), (int) (pohaSize*0.7));
        Rect right1 = new Rect((int) (pohaSize*0.3), 0, pohaSize, (int) (pohaSize*0.7));
        Rect left2 = new Rect(0,(int) (pohaSize*0.3), (int) (pohaSize*0.7), pohaSize);
        Rect[] fourPoha = {left1, right1, left2, new Rect((int) (pohaSize*0.3), (int) (pohaSize*0.3), pohaSize, pohaSize)};

        Rect[] fivePoha = {
                new Rect((int) (pohaSize*0.1), (int) (pohaSize*0.1), (int) (pohaSize*0.6), (int) (pohaSize*0.6)),
                new Rect((int) (pohaSize*0.4), (int) (pohaSize*0.1), (int) (pohaSize*0.9), (int) (pohaSize*0.6)),
                new Rect(0, (int) (pohaSize*0.4), (int) (pohaSize*0.5), (int) (pohaSize*0.9)),
                new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.4), pohaSize, (int) (pohaSize*0.9)),
                new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.4), (int) (pohaSize*0.75), (int) (pohaSize*0.9))
        };

        Rect topLeft = new Rect(0, (int) (pohaSize*0.1), (int) (pohaSize*0.5), (int) (pohaSize*0.6));
        Rect topRight = new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.1), pohaSize, (int) (pohaSize*0.6));
        Rect bottomLeft = new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.1), (int) (pohaSize*0.75), (int) (pohaSize*0.6));
        Rect topRight2 = new Rect(0, (int) (pohaSize*0.4), (int) (pohaSize*0.5), (int) (pohaSize*0.9));
        Rect bottomLeft2 = new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.4), pohaSize, (int) (pohaSize*0.9));
        Rect[] sixPoha = {topLeft, topRight, bottomLeft, topRight2, bottomLeft2, new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.4), (int) (pohaSize*0.75), (int) (pohaSize*0.9))};

        Rect topLeft1 = new Rect(0, (int) (pohaSize*0.15), (int) (pohaSize*0.5), (int) (pohaSize*0.65));
        Rect rightVertical = new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.15), pohaSize, (int) (pohaSize*0.65));
        Rect bottomLeft3 = new Rect((int) (pohaSize*0.25), 0, (int) (pohaSize*0.75), (int) (pohaSize*0.5));

        Rect trangle = new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.25), (int) (pohaSize*0.75), (int) (pohaSize*0.75));

        Rect topRight3 = new Rect(0, (int) (pohaSize*0.35), (int) (pohaSize*0.5), (int) (pohaSize*0.85));
        Rect bottomLeft4 = new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.35), pohaSize, (int) (pohaSize*0.85));

        Rect[] sevenPoha = {topLeft1, rightVertical, bottomLeft3, trangle, topRight3, bottomLeft4, new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.5), (int) (pohaSize*0.75), pohaSize)};

        Rect topLeft4 = new Rect(0, 0, (int) (pohaSize*0.5), (int) (pohaSize*0.5));
        Rect topMiddle = new Rect((int) (pohaSize*0.5), 0, pohaSize, (int) (pohaSize*0.5));
        Rect topMiddle1 = new Rect((int) (pohaSize*0.25), 0, (int) (pohaSize*0.75), (int)(pohaSize*0.5));
        Rect bottomLeft5 = new Rect((int) (pohaSize*0.1), (int) (pohaSize*0.25), (int) (pohaSize*0.6), (int) (pohaSize*0.75));
        Rect topLeft5 = new Rect((int) (pohaSize*0.4), (int) (pohaSize*0.25), (int) (pohaSize*0.9), (int) (pohaSize*0.75));
        Rect topRight5 = new Rect(0, (int) (pohaSize*0.5), (int) (pohaSize*0.5), pohaSize);
        Rect bottomLeft6 = new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.5), pohaSize, pohaSize);

        Rect[] eightPoha = {topLeft4, topMiddle, topMiddle1, bottomLeft5, topLeft5, topRight5, bottomLeft6, new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.5), (int) (pohaSize*0.75), pohaSize)};

        Rect[] ninePoha = {
                new Rect(0, 0, (int) (pohaSize*0.5), (int) (pohaSize*0.5)),
                new Rect((int) (pohaSize*0.5), 0, pohaSize, (int) (pohaSize*0.5)),
                new Rect((int) (pohaSize*0.25), 0, (int) (pohaSize*0.75), (int) (pohaSize*0.5)),
                new Rect(0, (int) (pohaSize*0.25), (int) (pohaSize*0.5), (int) (pohaSize*0.75)),
                new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.25), pohaSize, (int) (pohaSize*0.75)),
                new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.25), (int) (pohaSize*0.75), (int) (pohaSize*0.75)),
                new Rect(0, (int) (pohaSize*0.5), (int) (pohaSize*0.5), pohaSize),
                new Rect((int) (pohaSize*0.5), (int) (pohaSize*0.5), pohaSize, pohaSize),
                new Rect((int) (pohaSize*0.25), (int) (pohaSize*0.5), (int) (pohaSize*0.75), pohaSize)
        };

        // Order matters here: index 0 is the two-pin layout and index 7 is the nine-pin layout.
        stackingLayoutPoha = new ArrayList<>();
        stackingLayoutPoha.add(twoPoha);
        stackingLayoutPoha.add(threePoha);
        stackingLayoutPoha.add(fourPoha);
        stackingLayoutPoha.add(fivePoha);
        stackingLayoutPoha.add(sixPoha);
        stackingLayoutPoha.add(sevenPoha);
        stackingLayoutPoha.add(eightPoha);
        stackingLayoutPoha.add(ninePoha);

        // At first, only the starting color's holder accepts a touch and blinks.
        setHolderEnabled(turnColor);

        blink = true;

        blinkHolder();

        // With width 1080, cubeSize 7.2 and offset 420, red's dice is drawn at x 118.8, y 135.6.
        posX = new float[]{(float) (16.5*cubeSize), (float) (width-(49*cubeSize)), (float) (width-(49*cubeSize)), (float)(16.5*cubeSize)};
        posY = new float[]{(float) (offset - (39.5 *cubeSize)), (float) (offset - (39.5*cubeSize)), (float) (width+offset-(5*cubeSize)), (float) (width+offset-(5*cubeSize))};
        animations = new String[]{"one.json", "two.json", "three.json", "four.json", "five.json", "six.json"};
    }

    /**
     * Paints in layers: background, board, each joined color's pins and holder, the icons, the
     * corner images, and the dice last. The canvas translate for the dice would shift anything
     * drawn after it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        canvas.drawBitmap(background,null,backgroundRect,null);
        canvas.drawBitmap(board,null,boardRect,null);
        // redStartRect is pohaRects.get(0), so this loop draws every red pin at its current rect,
        // not only in the yard. Colors that have not joined or have completed are skipped, along
        // with their holder.
        for (int i=0;i<redStartRect.length;i++){
            if (joinedColor[0]) canvas.drawBitmap(redPoha[i],null,redStartRect[i],null);
        }
        if (joinedColor[0])canvas.drawBitmap(holderImages[0],null,redTurnRect, null);
        for (int i=0;i<greenStartRect.length;i++){
            if (joinedColor[1])canvas.drawBitmap(greenPoha[i],null,greenStartRect[i],null);
        }
        if (joinedColor[1])canvas.drawBitmap(holderImages[1],null,greenTurnRect, null);
        for (int i=0;i<yellowStartRect.length;i++){
            if (joinedColor[2])canvas.drawBitmap(yellowPoha[i],null,yellowStartRect[i],null);
        }
        if (joinedColor[2])canvas.drawBitmap(holderImages[2],null,yellowTurnRect, null);
        for (int i=0;i<blueStartRect.length;i++){
            if (joinedColor[3])canvas.drawBitmap(bluePoha[i],null,blueStartRect[i],null);
        }
        if (joinedColor[3])canvas.drawBitmap(holderImages[3],null,blueTurnRect, null);

        canvas.drawBitmap(musicIcon,null, musicRect, null);
        canvas.drawBitmap(soundIcon,null, soundRect, null);
        // The loop runs to winImageList.length, which is four, the same as cornerImages and
        // cornerRects.
        for (int i=0;i<winImageList.length;i++){
            canvas.drawBitmap(cornerImages[i],null,cornerRects[i], null);
        }

        // While loading is true, every draw builds a fresh drawable from animations[0] with this
        // view as its callback, and attaches InvalidateListener and IdleDiceAnimatorListener.
        if (loading) {
            drawable = new b.a.a.f();
            drawable.a(true);
            drawable.setCallback(this);
            b.a.a.i animationResult = b.a.a.e.a(getContext().getApplicationContext(), animations[0]);
            drawable.a((b.a.a.d) animationResult.a);
            drawable.e = animDpi;
            drawable.c();
            drawable.d.d = 100f;
            drawable.d.b_4.add(new InvalidateListener(this));
            drawable.d.c.add(new IdleDiceAnimatorListener(this));
            drawable.b();
        }

        if (showDice) {
            // The translate moves the origin next to turnColor's holder, so the dice drawable is
            // drawn at that spot.
            canvas.translate(posX[turnColor], posY[turnColor]);
            drawable.draw(canvas);
        }

    }

    /**
     * ACTION_DOWN is handled in two passes: first the two icons, then either the holders or the
     * pins, depending on multiPoha. The method always returns true, so the view keeps receiving
     * the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The music icon toggles the sound setting. The click plays before the toggle, so
                // switching sound on makes no click.
                if (x >= musicRect.left && x <= musicRect.right && y >= musicRect.top && y <= musicRect.bottom) {
                    if (settings.isSoundEnabled()) sound.playClick();
                    if (settings.isSoundEnabled()) {
                        settings.setSoundEnabled(false);
                        musicIcon = musicOff;
                    } else {
                        settings.setSoundEnabled(true);
                        musicIcon = musicOn;
                    }
                    invalidate();
                }
                // The sound icon toggles the music setting and pauses or resumes
                // MainActivity.musicService.
                if (x >= soundRect.left && x <= soundRect.right && y >= soundRect.top && y <= soundRect.bottom) {
                    if (settings.isSoundEnabled()) sound.playClick();
                    if (settings.isMusicEnabled()) {
                        settings.setMusicEnabled(false);
                        soundIcon = soundOff;

                        MainActivity.musicService.pause();
                    } else {
                        settings.setMusicEnabled(true);
                        soundIcon = soundOn;
                        MainActivity.musicService.play();
                    }
                    invalidate();
                }
        }

        // When no pin choice is pending, a tap inside an enabled holder rolls the dice for that
        // color.
        if (!multiPoha) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //check which holder was pressed
                    for (int i = 0; i < holderRects.length; i++) {
                        if (x >= holderRects[i].left && x <= holderRects[i].right && y >= holderRects[i].top && y <= holderRects[i].bottom) {
                            if (holderEnabled[i]) {
                                // Setting blink to false ends the blinkHolder chain. All holders
                                // return to their normal images, the queued blink tick is removed,
                                // and every holder is disabled, so another tap cannot roll again
                                // until a turn or extra roll enables one.
                                blink = false;
                                for (int j = 0; j < holderRects.length; j++) {
                                    holderImages[j] = normalHolderList.get(j);
                                }
                                invalidate();
                                handler.removeCallbacks(pendingTask);
                                setHolderEnabled(-1);// Invalid color index.
                                startTurn(i);
                            }
                        }
                    }
                    break;
            }
        }else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With several movable pins, a tap inside the current rect of one of them
                    // picks it. When stacked pins share a rect, the first match in selectedPoha
                    // wins.
                    for (int i = 0; i < selectedPoha.size(); i++) {
                        if (x >= pohaRects.get(userColor)[selectedPoha.get(i)].left
                                && x <= pohaRects.get(userColor)[selectedPoha.get(i)].right
                                && y >= pohaRects.get(userColor)[selectedPoha.get(i)].top
                                && y <= pohaRects.get(userColor)[selectedPoha.get(i)].bottom
                        ) {

                            // A pin not found on its path is still in its yard and takes a single
                            // step, onto path index 0.
                            if (Arrays.asList(allPohaRects.get(userColor)).indexOf(pohaRects.get(userColor)[selectedPoha.get(i)]) == -1) {
                                moveCount = 1;
                            }
                            pohaId = selectedPoha.get(i);
                            holderImages[turnColor] = normalHolderList.get(turnColor);
                            // Clearing multiPoha lets the next startBlink tick end in resetPoha.
                            // resetPoha here restores the images at once, before the move starts.
                            multiPoha = false;
                            resetPoha();
                            finishTurn();
                            return true;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    //roll the dice for the given color
    public final void startTurn(int index) {
        userColor = index;
        diceValue = moveCount = random.nextInt(6) + 1;
        drawable = new b.a.a.f();
        drawable.a(true);
        drawable.setCallback(this);
        b.a.a.i animationResult = b.a.a.e.a(getContext().getApplicationContext(), animations[diceValue - 1]);
        drawable.a((b.a.a.d) animationResult.a);
        drawable.e = animDpi;
        drawable.c();
        drawable.d.d = 2f;
        drawable.d.b_4.add(new RedrawListener(this));
        drawable.d.c.add(new AnimationEndListener(this));
        if (settings.isSoundEnabled()) sound.pool.play(sound.diceRollId, 1.0F, 1.0F, 1, 0, 1.0F);
        drawable.b();
    }

    /**
     * A static method that takes the view. It resets the per-move state and works out which pins
     * of userColor can move by moveCount. A 6 allows yard pins (index -1). Any roll allows a path
     * pin whose index plus the roll stays below the path length of 57. From index 52, a 4 reaches
     * 56 (home), while a 5 would reach 57 and is refused.
     */
    public static void computeValidPohas(BoardView boardView) {
        boardView.matchedPoha.clear();
        boardView.cutted = false;
        boardView.finished = false;
        boardView.selectedPoha.clear();
        List<Rect> rectList = Arrays.asList(boardView.allPohaRects.get(boardView.userColor));
        for (int i = 0; i < boardView.pohaRects.get(boardView.userColor).length; i++) {

            if (boardView.moveCount == 6) {
                if (rectList.indexOf(boardView.pohaRects.get(boardView.userColor)[i]) == -1) {
                    boardView.selectedPoha.add(i);
                    boardView.matchedPoha.add(boardView.pohaRects.get(boardView.userColor)[i]);
                } else if (rectList.indexOf(boardView.pohaRects.get(boardView.userColor)[i]) + boardView.moveCount < boardView.allPohaRects.get(boardView.userColor).length) {
                    boardView.selectedPoha.add(i);
                    boardView.matchedPoha.add(boardView.pohaRects.get(boardView.userColor)[i]);
                }
            } else {
                if (rectList.indexOf(boardView.pohaRects.get(boardView.userColor)[i]) != -1) {
                    if (rectList.indexOf(boardView.pohaRects.get(boardView.userColor)[i]) + boardView.moveCount < boardView.allPohaRects.get(boardView.userColor).length) {
                        boardView.selectedPoha.add(i);
                        boardView.matchedPoha.add(boardView.pohaRects.get(boardView.userColor)[i]);
                    }
                }
            }
        }
        // Before the move, every pin sharing a movable pin's rect gets its own normal image back.
        // This undoes any stacked composite so refreshOriginRect can rebuild it afterwards.
        for (int i = 0; i < boardView.selectedPoha.size(); i++) {
            boardView.setColorToPins(boardView.pohaRects.get(boardView.userColor)[boardView.selectedPoha.get(i)]);
        }
        if (boardView.selectedPoha.size() > 0) {
            // A single movable pin moves without asking. If it is in its yard, moveCount drops to
            // 1 so it only steps onto path index 0.
            if (boardView.selectedPoha.size() == 1) {
                boardView.pohaId = boardView.selectedPoha.get(0);
                if (rectList.indexOf(boardView.pohaRects.get(boardView.userColor)[boardView.selectedPoha.get(0)]) == -1) {
                    boardView.moveCount = 1;
                }
                boardView.finishTurn();
            } else {
                // If all movable pins stand on the same path rect, such as a stack of own pins,
                // the first one is moved by the full roll.
                Rect filter = boardView.pohaRects.get(boardView.userColor)[boardView.selectedPoha.get(0)];
                boolean similar = true;
                for (int i = 0; i < boardView.selectedPoha.size(); i++) {
                    if (boardView.pohaRects.get(boardView.userColor)[boardView.selectedPoha.get(i)] != filter) {
                        similar = false;
                        break;
                    }
                }
                if (similar) {
                    boardView.pohaId = boardView.selectedPoha.get(0);
                    boardView.finishTurn();
                } else {
                    // When gameType is 1, or the turn belongs to the local player's color, the
                    // player chooses. multiPoha routes the next tap to the pins, and startBlink
                    // flashes them.
                    if (MainActivity.gameType == 1) {
                        boardView.multiPoha = true;
                        boardView.startBlink();
                        return;
                    }
                    if (MainActivity.colorIndex == boardView.turnColor) {
                        boardView.multiPoha = true;
                        boardView.startBlink();
                        return;
                    }
                    //prefer a move that cuts a single pin of another color outside a safe spot
                    boolean condition = false;
                    List<Rect> rectList1 = Arrays.asList(boardView.allPohaRects.get(boardView.userColor));
                    for (int i = 0; i < boardView.selectedPoha.size(); i++) {
                        int die = boardView.diceValue;
                        Rect pohaRect = boardView.pohaRects.get(boardView.userColor)[boardView.selectedPoha.get(i)];
                        List<Rect> poha = new ArrayList<>();
                        List<Rect> safeSpot = Arrays.asList(boardView.safeSpotRect);
                        if (rectList1.indexOf(pohaRect) == -1) {
                            die = 1;
                        }
                        // The landing rect is compared by identity (==) against every pin of the
                        // other three colors.
                        if (safeSpot.indexOf(boardView.allPohaRects.get(boardView.userColor)[rectList1.indexOf(pohaRect) + die]) == -1) {
                            for (int j = 0; j < 4; j++) {
                                if (j != boardView.userColor) {
                                    for (Rect poha_ : boardView.pohaRects.get(j)) {
                                        if (poha_ == boardView.allPohaRects.get(boardView.userColor)[rectList1.indexOf(pohaRect) + die]) {
                                            poha.add(poha_);
                                        }
                                    }
                                }
                            }
                        }
                        if (poha.size() == 1) {
                            boardView.moveCount = die;
                            boardView.pohaId = boardView.selectedPoha.get(i);
                            condition = true;
                            break;
                        }
                    }
                    if (condition) {
                        boardView.finishTurn();
                    } else {
                        rectList1 = Arrays.asList(boardView.allPohaRects.get(boardView.userColor));
                        // Second choice on a 6: bring the first yard pin out with a single step.
                        // Otherwise autoSelectPin decides.
                        if (boardView.diceValue == 6) {
                            condition = false;
                            for (int i = 0; i < boardView.selectedPoha.size(); i++) {
                                if (rectList1.indexOf(boardView.pohaRects.get(boardView.userColor)[boardView.selectedPoha.get(i)]) == -1) {
                                    boardView.pohaId = boardView.selectedPoha.get(i);
                                    condition = true;
                                    break;
                                }
                            }
                            if (condition) {
                                boardView.moveCount = 1;
                                boardView.finishTurn();
                            } else {
                                boardView.autoSelectPin();
                            }
                        } else {
                            boardView.autoSelectPin();
                        }
                    }
                }
            }
        } else {
            // With no movable pin, checkExtraChance runs with cutted and finished cleared and
            // selectedPoha empty, so the turn passes through nextTurn even after a 6.
            boardView.checkExtraChance();
        }
    }

    //computer move: land on a safe spot, else move a pin that is not on a safe spot
    public final void autoSelectPin() {
        // Scans in selectedPoha order for a pin whose path index plus diceValue lands on a rect in
        // safeSpotRect. The first hit moves by diceValue.
        boolean condition = false;
        List<Rect> rectList = Arrays.asList(allPohaRects.get(userColor));
        for (int i = 0; i < selectedPoha.size(); i++) {
            int die = diceValue;
            Rect pohaRect = pohaRects.get(userColor)[selectedPoha.get(i)];
            List<Rect> safeSpot = Arrays.asList(safeSpotRect);
            if (safeSpot.indexOf(allPohaRects.get(userColor)[rectList.indexOf(pohaRect) + die]) != -1) {
                moveCount = die;
                pohaId = selectedPoha.get(i);
                condition = true;
                break;
            }
        }
        // With no safe landing, one pin is picked at random. If every movable pin already sits on
        // a safe spot, the pick is among all of them; otherwise it is limited to the pins off safe
        // spots.
        if (!condition) {
            ArrayList<Integer> rects = new ArrayList<>();
            List<Rect> safeSpot = Arrays.asList(safeSpotRect);
            boolean defComputer = true;
            for (int i = 0; i < selectedPoha.size(); i++) {
                if (safeSpot.indexOf(pohaRects.get(userColor)[selectedPoha.get(i)]) == -1) {
                    defComputer = false;
                    break;
                }
            }
            if (defComputer) {
                pohaId = selectedPoha.get(random.nextInt(selectedPoha.size()));
                moveCount = diceValue;
                finishTurn();
            } else {
                // rects cannot be empty here, because defComputer is false only when at least one
                // movable pin stands off a safe spot.
                for (int i = 0; i < selectedPoha.size(); i++) {
                    if (safeSpot.indexOf(pohaRects.get(userColor)[selectedPoha.get(i)]) == -1) {
                        rects.add(selectedPoha.get(i));
                    }
                }
                pohaId = rects.get(random.nextInt(rects.size()));
                moveCount = diceValue;
                finishTurn();
            }
        } else {
            finishTurn();
        }
    }

    //blinks the holder of the current turn color
    public final void blinkHolder() {
        // Each tick flips holderImages[turnColor] between its normal and blink image, redraws, and
        // schedules the next tick 250 ms later. The chain stops at the first tick that finds blink
        // false, unless the queued tick is removed first, as the holder touch does.
        if (blink) {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    if (normalHolderList.contains(holderImages[turnColor]))
                        holderImages[turnColor] = blinkHolderList.get(turnColor);
                    else holderImages[turnColor] = normalHolderList.get(turnColor);
                    invalidate();
                    blinkHolder();
                }
            };
            handler.postDelayed(pendingTask, 250);
        }
    }
    //converts grid cordinates to bounds rect by generating new rect
    public final Rect gridRect2(int l, int t){
        return new Rect(
                (int) (cubeSize * l),
                (int) (offset + (cubeSize * t)),
                (int) (l*cubeSize+pohaSize),
                (int) (offset + (cubeSize * t) + pohaSize));
    }
    //enables only the holder of the given color
    private void setHolderEnabled(int color) {
        for (int i = 0; i < holderRects.length; i++) {
            holderEnabled[i] = i == color;
        }
    }
    //shows every pin on the given rect in its own color
    private void setColorToPins(Rect fromRect) {
        ArrayList<Integer> index1 = new ArrayList<>();
        ArrayList<Integer> index2 = new ArrayList<>();
        for (int i = 0; i < pohaRects.size(); i++) {
            for (int j = 0; j < pohaRects.get(i).length; j++) {
                if (pohaRects.get(i)[j] == fromRect) {
                    index1.add(i);
                    index2.add(j);
                }
            }
        }
        for (int k = 0; k < index1.size(); k++) {
            allPoha.get(index1.get(k))[index2.get(k)] = pinNormal[index1.get(k)];
        }
        invalidate();
    }
    //restores the normal image of the selectable pins
    public final void resetPoha() {
        for (int i = 0; i < selectedPoha.size(); i++) {
            allPoha.get(userColor)[selectedPoha.get(i)] = pinNormal[userColor];
        }
        invalidate();
    }
    //moves the selected pin step by step, then handles home, cut and the next turn
    public final void finishTurn() {
        if (moveCount <= 0) {
            // The color is complete only when all four pins sit on the last path index.
            List<Rect> finish = Arrays.asList(allPohaRects.get(userColor));
            boolean complete = true;
            for (int i = 0; i < 4; i++) {
                if (finish.indexOf(pohaRects.get(userColor)[i]) != finish.size() - 1) {
                    complete = false;
                    break;
                }
            }
            if (complete) {
                // playerFinish counts completed colors, and the first one gets winImageList[0] in
                // its corner. Clearing joinedColor hides the color in onDraw and makes nextTurn
                // skip it.
                playerFinish++;
                cornerImages[userColor] = winImageList[playerFinish-1];
                joinedColor[userColor] = false;
                if (settings.isSoundEnabled()) {
                    sound.pool.play(sound.winPlayerId, 1.0F, 1.0F, 1, 0, 1.0F);
                }
                // Each completed color sets AdFlags.adsEnabled and loads an interstitial, with an
                // AdsListener on this view.
                AdFlags.adsEnabled = true;
                UnityAds.initialize((Activity) getContext(), "YOUR_UNITY_GAME_ID", false);
                UnityAds.load("interstitial");
                UnityAds.addListener(new AdsListener(this));
                invalidate();
                // The match ends when only one color is left unfinished. For example, with 4
                // players the third completion gives 3 + 1 == 4.
                if (playerFinish + 1 == MainActivity.playerCount) {
                    //match over: confetti and result dialog
                    drawable.a();
                    if (settings.isSoundEnabled()) {
                        sound.pool.play(sound.matchOverId, 1.0F, 1.0F, 1, -1, 1.0F);
                    }
                    // Confetti in the four colors runs over the root view. Any earlier
                    // ValueAnimator in manager.h is cancelled, and a new one with duration
                    // Long.MAX_VALUE is started.
                    ViewGroup rootView = (ViewGroup) getRootView();
                    int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
                    b.c.a.a.b_2 confetti = new b.c.a.a.b_2(rootView);
                    b.c.a.a.f source = new b.c.a.a.f(0, -b.c.a.a.b_2.b_4, rootView.getWidth(), -b.c.a.a.b_2.b_4);
                    Context context = rootView.getContext();
                    List<Bitmap> confettiBitmaps = b.c.a.a.j.a(colors, b.c.a.a.b_2.b_4);
                    int count = confettiBitmaps.size();
                    b.c.a.a.a_2 generator = new b.c.a.a.a_2(confetti, confettiBitmaps, count);
                    b.c.a.a.e manager = new b.c.a.a.e(context, generator, source, rootView);
                    float velocity = b.c.a.a.b_2.c;
                    manager.o = 0.0F;
                    float velocityY = manager.p = velocity / 1000.0F;
                    manager.q = b.c.a.a.b_2.d / 1000.0F;
                    manager.r = velocityY;
                    manager.w = 180;
                    manager.x = 180;
                    manager.A = 0.00036F;
                    manager.B = 0.00018F;
                    manager.C = 0.36F;
                    manager.D = 0.0F;
                    confetti.a = manager;
                    manager.j = 0;
                    manager.k = Long.MAX_VALUE;
                    manager.l = 0.05F;
                    manager.m = 20.0F;
                    ValueAnimator animator = manager.h;
                    if (animator != null) {
                        animator.cancel();
                    }
                    manager.i_2 = 0L;
                    Iterator<b.c.a.a.k.b_2> iterator = manager.g.iterator();
                    while (iterator.hasNext()) {
                        b.c.a.a.k.b_2 item = iterator.next();
                        manager.f.add(item);
                        iterator.remove();
                    }
                    // manager.e is moved into manager.d if another parent holds it, or added if it
                    // has no parent, before the animation starts.
                    ViewParent parent = manager.e.getParent();
                    if (parent != null) {
                        if (parent != manager.d) {
                            ((ViewGroup) parent).removeView(manager.e);
                            manager.d.addView(manager.e);
                        }
                    } else {
                        manager.d.addView(manager.e);
                    }
                    manager.e.c = false;
                    manager.a(manager.j, 0L);
                    (manager.h = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE)).addUpdateListener(new b.c.a.a.d(manager));
                    manager.h.start();

                    // The result dialog cannot be cancelled, so only its two buttons close it.
                    Dialog dialog = new Dialog(getContext());
                    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.matchoverview, null);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(dialogView, (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
                    dialog.setCancelable(false);
                    dialog.show();
                    Button menu = (Button) dialogView.findViewById(R.id.menu);
                    Button playAgain = (Button) dialogView.findViewById(R.id.play_again);

                    menu.setOnClickListener(view -> {
                        dialog.dismiss();
                        ((Activity)getContext()).onBackPressed();
                    });

                    // Play again starts MainActivity anew with the same game type, player count
                    // and color as intent extras, then finishes this activity.
                    playAgain.setOnClickListener(view -> {
                        if (settings.isSoundEnabled()) sound.playClick();
                        dialog.dismiss();
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("TYPE", MainActivity.gameType);
                        intent.putExtra("PLAYER", MainActivity.playerCount);
                        intent.putExtra("COLOR", MainActivity.colorIndex);
                        getContext().startActivity(intent);
                        ((Activity)getContext()).finish();
                    });
                    return;
                }
                // The color is complete but the match goes on. joinedColor is now false for this
                // color, so every branch of checkExtraChance ends in nextTurn.
                checkExtraChance();
                return;
            }
            //look for a single pin of another color on the landing spot
            ArrayList<Rect> cutPoha = new ArrayList<>();
            int cutColor = -1;
            int cutPin = -1;
            // A cut needs the landing rect to be off the safe spots. Each pin of another color on
            // it is collected, and cutColor and cutPin keep the last one found.
            if (Arrays.asList(safeSpotRect).indexOf(pohaRects.get(userColor)[pohaId]) == -1) {
                for (int color = 0; color < 4; color++) {
                    if (color != userColor) {
                        int pin = -1;
                        for (Rect rect : pohaRects.get(color)) {
                            pin++;
                            if (rect == pohaRects.get(userColor)[pohaId]) {
                                cutPoha.add(rect);
                                cutColor = color;
                                cutPin = pin;
                            }
                        }
                    }
                }
            }
            // Reaching the last path index sets finished, which grants another roll in
            // checkExtraChance.
            if (Arrays.asList(allPohaRects.get(userColor)).indexOf(pohaRects.get(userColor)[pohaId]) == allPohaRects.get(userColor).length - 1) {
                finished = true;
                if (settings.isSoundEnabled()) {
                    sound.pool.play(sound.winPinId, 1.0F, 1.0F, 1, 0, 1.0F);
                }
            }
            // The landing rect is added to the origin rects so its stack is rebuilt as well.
            matchedPoha.add(pohaRects.get(userColor)[pohaId]);
            // Only a lone opposing pin is cut. Two or more pins of other colors on the spot, in
            // any mix of colors, protect each other.
            if (cutPoha.size() == 1) {
                List<Rect> cutPath = Arrays.asList(allPohaRects.get(cutColor));
                cutted = true;
                if (settings.isSoundEnabled()) {
                    sound.pool.play(sound.cutPinId, 1.0F, 1.0F, 1, 0, 1.0F);
                }
                // The cut pin walks back from its current path index. Restacking and the next turn
                // wait until moveCutPinBack ends, hence the return.
                moveCutPinBack(cutColor, cutPin, cutPath.indexOf(pohaRects.get(cutColor)[cutPin]));
                return;
            }
            // Without a cut, duplicates are removed before restacking. refreshOriginRect triggers
            // checkExtraChance only when the rect it handles sits at the last index of
            // matchedPoha. indexOf returns the first match, so a duplicated last rect would never
            // trigger it.
            matchedPoha = removeDuplicate(matchedPoha);
            for (int i = 0; i < matchedPoha.size(); i++) {
                refreshOriginRect(matchedPoha.get(i));
            }
            return;
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                moveCount--;
                if (settings.isSoundEnabled()) {
                    sound.pool.play(sound.movePinId, 1.0F, 1.0F, 1, 0, 1.0F);
                }
                List<Rect> finish = Arrays.asList(allPohaRects.get(userColor));
                // Each step finds the pin's current index with indexOf, which uses Rect.equals and
                // so compares coordinates, and moves the pin one index forward. From the yard that
                // index is -1, so the first step lands on index 0.
                pohaRects.get(userColor)[pohaId] = allPohaRects.get(userColor)[finish.indexOf(pohaRects.get(userColor)[pohaId]) + 1];
                invalidate();
                finishTurn();
            }
        };
        handler.postDelayed(pendingTask, 250);
    }
    //check if pay get extra chance
    public final void checkExtraChance() {
        // Another roll is granted, checked in this order, for a cut, for a pin reaching home, or
        // for a 6 with a movable pin. All three branches act the same: a human turn (gameType 1 or
        // the local color) enables and blinks the holder, and a computer turn calls startTurn at
        // once. If the color has left the game, or none of the three applies, nextTurn runs.
        if (cutted) {
            if (joinedColor[turnColor]) {
                if (MainActivity.gameType == 1) {
                    setHolderEnabled(turnColor);
                    blink = true;
                    blinkHolder();
                } else {
                    if (MainActivity.colorIndex == turnColor) {
                        setHolderEnabled(turnColor);
                        blink = true;
                        blinkHolder();
                    } else startTurn(turnColor);
                }
            } else {
                nextTurn();
            }
        } else if (finished) {
            if (joinedColor[turnColor]) {
                if (MainActivity.gameType == 1) {
                    setHolderEnabled(turnColor);
                    blink = true;
                    blinkHolder();
                } else {
                    if (MainActivity.colorIndex == turnColor) {
                        setHolderEnabled(turnColor);
                        blink = true;
                        blinkHolder();
                    } else startTurn(turnColor);
                }
            } else {
                nextTurn();
            }
        } else if (diceValue == 6 && selectedPoha.size() > 0) {
            if (joinedColor[turnColor]) {
                if (MainActivity.gameType == 1) {
                    setHolderEnabled(turnColor);
                    blink = true;
                    blinkHolder();
                } else {
                    if (MainActivity.colorIndex == turnColor) {
                        setHolderEnabled(turnColor);
                        blink = true;
                        blinkHolder();
                    } else startTurn(turnColor);
                }
            } else {
                nextTurn();
            }
        } else {
            nextTurn();
        }
    }
    //builds the blue path from the main spots and its home way
    public final void fillBluePath() {
        // Blue starts at spotRect[39], mainRect40, and wraps around to the front of spotRect.
        int i = 0;
        for (int j = 39; j < spotRect.length; j++) {
            blue[i] = spotRect[j];
            i++;
        }
        for (int j = 0; j < 39; j++) {
            blue[i] = spotRect[j];
            i++;
        }
        // Stepping back one overwrites spotRect[38] (mainRect39) with the first home-way rect.
        // Blue therefore runs mainRect40..52, then mainRect1..38, then blueWay.
        i--;
        for (Rect rect : blueWay) {
            blue[i] = rect;
            i++;
        }
    }
    //builds the green path from the main spots and its home way
    public final void fillGreenPath() {
        int i = 0;
        for (int j = 13; j < spotRect.length; j++) {
            green[i] = spotRect[j];
            i++;
        }
        for (int j = 0; j < 13; j++) {
            green[i] = spotRect[j];
            i++;
        }
        // Stepping back one overwrites mainRect13 with the first greenWay rect, so this path runs
        // mainRect14..52, mainRect1..12, then greenWay.
        i--;
        for (Rect rect : greenWay) {
            green[i] = rect;
            i++;
        }
    }
    //builds the red path from the main spots and its home way
    public final void fillRedPath() {
        int i = 0;
        // Red starts at spotRect[0], its own entry spot, so no wrap-around is needed.
        for (Rect rect : spotRect) {
            red[i] = rect;
            i++;
        }
        // Stepping back one overwrites mainRect52, so red runs mainRect1..51 and then redWay.
        i--;
        for (Rect rect : redWay) {
            red[i] = rect;
            i++;
        }
    }
    //pass turn to next player
    public final void nextTurn() {
        // Moves to the next color cyclically (3 wraps to 0) and recurses past colors that are not
        // in the game. The recursion ends at the first joined color, so at least one entry of
        // joinedColor must be true. That color is then set up the same way as a granted extra
        // roll.
        turnColor = (turnColor + 1) % 4;
        if (joinedColor[turnColor]) {
            if (MainActivity.gameType == 1) {
                setHolderEnabled(turnColor);
                blink = true;
                blinkHolder();
            } else {
                if (MainActivity.colorIndex == turnColor) {
                    setHolderEnabled(turnColor);
                    blink = true;
                    blinkHolder();
                } else startTurn(turnColor);
            }
        } else {
            nextTurn();
        }
    }
    //builds the yellow path from the main spots and its home way
    public final void fillYellowPath() {
        int i = 0;
        for (int j = 26; j < spotRect.length; j++) {
            yellow[i] = spotRect[j];
            i++;
        }
        for (int j = 0; j < 26; j++) {
            yellow[i] = spotRect[j];
            i++;
        }
        // Stepping back one overwrites mainRect26, so this path runs mainRect27..52,
        // mainRect1..25, then yellowWay.
        i--;
        for (Rect rect : yellowWay) {
            yellow[i] = rect;
            i++;
        }
    }
    //redraws the pins on a rect, stacking them when more than one is there
    public final void refreshOriginRect(Rect originRect) {
        // Finds every pin of any color whose rect is originRect and blanks all their images. Two
        // to nine pins are drawn into one pohaSize bitmap using stackingLayoutPoha.get(count - 2).
        // That bitmap goes to the first pin found (lowest color, then lowest pin index), while the
        // rest stay empty, so onDraw shows the stack once. A lone pin gets its normal image back.
        ArrayList<Integer> index1 = new ArrayList<>();
        ArrayList<Integer> index2 = new ArrayList<>();
        for (int i = 0; i < pohaRects.size(); i++) {
            for (int j = 0; j < pohaRects.get(i).length; j++) {
                if (pohaRects.get(i)[j] == originRect) {
                    index1.add(i);
                    index2.add(j);
                }
            }
        }
        for (int k = 0; k < index1.size(); k++) {
            allPoha.get(index1.get(k))[index2.get(k)] = empty;
        }
        int size = pohaSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas combineCanvas = new Canvas(bitmap);
        if (index1.size() > 0) {
            if (index1.size() > 1) {
                for (int j = 0; j < index1.size(); j++) {
                    combineCanvas.drawBitmap(pinNormal[index1.get(j)], null, stackingLayoutPoha.get(index1.size() - 2)[j], null);
                }
                allPoha.get(index1.get(0))[index2.get(0)] = bitmap;
            } else {
                allPoha.get(index1.get(0))[index2.get(0)] = pinNormal[index1.get(0)];
            }
            invalidate();
        }
        // Only the last rect of matchedPoha moves the game on, so checkExtraChance runs once per
        // move, after every stack is rebuilt.
        if (matchedPoha.indexOf(originRect) == (matchedPoha.size() - 1)) {
            checkExtraChance();
        }
    }
    //moves a cut pin back along its path, then to its start spot
    public final void moveCutPinBack(int color, int pin, int count) {
        if (count > 0) {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    if (settings.isSoundEnabled()) sound.pool.play(sound.backMoveId, 0.5F, 0.5F, 1, 0, 1.0F);
                    pohaRects.get(color)[pin] = allPohaRects.get(color)[count - 1];
                    invalidate();
                    moveCutPinBack(color, pin, count - 1);
                }
            };
            handler.postDelayed(pendingTask, 80);
        } else {
            pohaRects.get(color)[pin] = initialPohaRects.get(color)[pin];
            invalidate();
            matchedPoha = removeDuplicate(matchedPoha);
            for (int i = 0; i < matchedPoha.size(); i++) {
                refreshOriginRect(matchedPoha.get(i));
            }
        }
    }
    /**
     * Keeps the first occurrence of each rect, in order. contains uses Rect.equals, so rects with
     * equal coordinates count as duplicates.
     */
    public final ArrayList<Rect> removeDuplicate(ArrayList<Rect> list) {
        ArrayList<Rect> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!result.contains(list.get(i))) {
                result.add(list.get(i));
            }
        }
        return result;
    }
    //blinks the pins the user can choose from
    public final void startBlink() {
        if (multiPoha) {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < selectedPoha.size(); i++) {
                        if (allPoha.get(userColor)[selectedPoha.get(i)] == pinNormal[userColor]) {
                            allPoha.get(userColor)[selectedPoha.get(i)] = pohaBlink[userColor];
                        } else {
                            allPoha.get(userColor)[selectedPoha.get(i)] = pinNormal[userColor];
                        }
                    }
                    invalidate();
                    startBlink();
                }
            };
            handler.postDelayed(pendingTask, 150);
        }else resetPoha();
    }
}
