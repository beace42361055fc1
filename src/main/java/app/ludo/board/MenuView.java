/*
 * Draws the main menu as bitmaps placed on a grid one 150th of the screen width wide, and turns
 * taps into actions. The constructor loads every bitmap and computes every rectangle once; onDraw
 * only paints them, and onTouchEvent hit-tests a press against the same rectangles. Taps toggle
 * the two stored audio preferences, open an exit confirmation, or walk through dialogs that choose
 * a player count and, in the computer mode, a colour. MainActivity is then started with those
 * choices as extras, and the menu's activity finishes. The choices live in playerCount and
 * colorIndex on the view between dialog taps.
 */
package app.ludo.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.leo.ludomania.FirstActivity;
import com.leo.ludomania.MainActivity;
import com.leo.ludomania.R;

import java.util.Objects;

public class MenuView extends View {

    /**
     * Decoded once at construction and kept for the view's life; musicIcon and soundIcon each
     * point at one bitmap of an on/off pair and are swapped on tap.
     */
    public Bitmap logo, background, back, appName, musicOn, musicOff, soundOn, soundOff , copyright,
            player , computer, musicIcon, soundIcon;
    /**
     * Destination rectangles in pixels, fixed at construction; taps are tested against the same
     * rectangles the bitmaps are drawn into.
     */
    public Rect logoRect, backRect, screenRect, appNameRect, musicRect, soundRect, copyrightRect,
            playerRect, computerRect;

    /**
     * Defaults match the first option in each dialog: two players, and colour index 0, the first
     * image (red) in the colour list. Both keep the last tap even if a dialog is closed and
     * reopened.
     */
    public int playerCount = 2, colorIndex = 0;
    /**
     * Each menu view creates its own Settings and SoundPlayer; the player loads all game sounds,
     * not only the click.
     */
    public Settings settings;
    public SoundPlayer sounds;

    public MenuView(Context context) {
        super(context);

        settings = new Settings(context);
        sounds = new SoundPlayer(context);

        // The context must be an Activity, or this cast throws.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // One grid unit is a 150th of the width, kept as a float; a display 1080 px wide gives 7.2
        // px per unit.
        double minSizeD = size.x;
        minSizeD = minSizeD / 150;
        float minSize = (float) minSizeD;

        logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background);
        back = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
        appName = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_name);
        musicOn = BitmapFactory.decodeResource(this.getResources(), R.drawable.music_on);
        musicOff = BitmapFactory.decodeResource(this.getResources(), R.drawable.music_off);
        soundOn = BitmapFactory.decodeResource(this.getResources(), R.drawable.sound_on);
        soundOff = BitmapFactory.decodeResource(this.getResources(), R.drawable.sound_off);
        copyright = BitmapFactory.decodeResource(this.getResources(), R.drawable.copyright);
        player = BitmapFactory.decodeResource(this.getResources(), R.drawable.player);
        computer = BitmapFactory.decodeResource(this.getResources(), R.drawable.computer);

        // The icons start from the stored preferences, so the menu reflects choices made in
        // earlier runs.
        if (settings.isSoundEnabled())
            musicIcon = musicOn;
        else musicIcon = musicOff;

        if (settings.isMusicEnabled())
            soundIcon = soundOn;
        else soundIcon = soundOff;

        // The background's height is the display height plus a quarter of the width, using integer
        // division: 1080x1920 gives 0,0 to 1080,2190.
        screenRect = new Rect(0, 0, size.x, size.y + size.x / 4);
        // Back, sound and music are 16-unit squares on one row 20 units down; at 7.2 px per unit,
        // back covers 72,144 to 187,259 after truncation.
        backRect = new Rect((int)(10 * minSize), (int)(20 * minSize), (int)(26 * minSize), (int)(36 * minSize));
        // The logo spans 10 to 140 units across, centred on 1/3.2 of the height; with 1920 px that
        // centre is 600 and the logo runs from 132 to 1068.
        logoRect = new Rect((int)(10 * minSize), (int)(size.y / 3.2 - 65 * minSize), (int)(size.x - 10 * minSize),
                (int)(size.y / 3.2 + 65 * minSize));
        // size.y / 2 is integer division, so an odd height loses half a pixel before the offsets
        // are added.
        appNameRect = new Rect((int)(25 * minSize), (int)((size.y / 2) - 15 * minSize),
                (int)(125 * minSize), (int)((size.y / 2) + 10 * minSize));
        soundRect = new Rect((int)(106 * minSize), (int)(20 * minSize), (int)(122 * minSize), (int)(36 * minSize));
        musicRect = new Rect((int)(124 * minSize), (int)(20 * minSize), (int)(140 * minSize), (int)(36 * minSize));
        copyrightRect = new Rect((int)(51 * minSize), (int)(size.y - 27 * minSize),
                (int)(99 * minSize), (int)(size.y - 15 * minSize));
        // The player and computer buttons are 45 by 54 units each, mirrored about the centre line
        // at 75 units, and start 35 units below mid-height.
        playerRect = new Rect((int)(20 * minSize), (int)((size.y / 2) + 35 * minSize),
                (int)(65 * minSize), (int)((size.y / 2) + 89 * minSize));
        computerRect = new Rect((int)(85 * minSize), (int)((size.y / 2) + 35 * minSize),
                (int)(130 * minSize), (int)((size.y / 2) + 89 * minSize));

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paint order sets the stacking, with the background first and everything else over it; a
        // null source rect scales the whole bitmap into the destination.
        super.onDraw(canvas);
        canvas.drawBitmap(background, null, screenRect, null);
        canvas.drawBitmap(logo, null, logoRect, null);
        canvas.drawBitmap(appName, null, appNameRect, null);
        canvas.drawBitmap(back, null, backRect, null);
        canvas.drawBitmap(musicIcon, null, musicRect, null);
        canvas.drawBitmap(soundIcon, null, soundRect, null);
        canvas.drawBitmap(player, null, playerRect, null);
        canvas.drawBitmap(computer, null, computerRect, null);
        canvas.drawBitmap(copyright, null, copyrightRect, null);
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Only the initial press triggers actions; moves and releases do nothing here.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {

            // Hit tests include the edges. Each rectangle has its own if, not else-if, so one
            // press runs every branch whose rectangle contains it.
            if (x >= musicRect.left && x <= musicRect.right && y >= musicRect.top && y <= musicRect.bottom) {
                // The click is played before the preference is switched off, while it still reads
                // true; switching it on plays no click.
                if (settings.isSoundEnabled()) {
                    sounds.playClick();
                    settings.setSoundEnabled(false);
                    musicIcon = musicOff;
                } else {
                    settings.setSoundEnabled(true);
                    musicIcon = musicOn;
                }
                // invalidate schedules onDraw so the swapped icon appears.
                invalidate();
            }

            if (x >= soundRect.left && x <= soundRect.right && y >= soundRect.top && y <= soundRect.bottom) {
                if (settings.isSoundEnabled())
                    sounds.playClick();
                // Besides storing the new value, this starts or releases the shared music service
                // held on FirstActivity, which must already be set.
                if (settings.isMusicEnabled()) {
                    settings.setMusicEnabled(false);
                    soundIcon = soundOff;
                    FirstActivity.musicService.release();
                } else {
                    settings.setMusicEnabled(true);
                    soundIcon = soundOn;
                    FirstActivity.musicService.play();
                }
                invalidate();
            }

            if (x >= backRect.left && x <= backRect.right && y >= backRect.top && y <= backRect.bottom) {
                if (settings.isSoundEnabled())
                    sounds.playClick();
                // Exit confirmation built from the exitview layout, with a transparent window
                // background so only the layout's own drawing shows.
                final Dialog exit = new Dialog(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                final View view = inflater.inflate(R.layout.exitview, null);
                // requireNonNull throws at once if the dialog has no window, rather than failing
                // later on a null.
                Objects.requireNonNull(exit.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                exit.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Not cancelable: back or an outside tap cannot close it, only its two buttons.
                exit.setCancelable(false);
                exit.show();

                Button cancel = (Button) view.findViewById(R.id.cancel);
                Button exitBtn = (Button) view.findViewById(R.id.exit);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settings.isSoundEnabled())
                            sounds.playClick();
                        exit.dismiss();
                    }
                });

                exitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settings.isSoundEnabled())
                            sounds.playClick();
                        // The dialog is dismissed before finish so its window is closed while the
                        // activity still exists.
                        exit.dismiss();
                        ((Activity) getContext()).finish();
                    }
                });
            }

            if (x >= playerRect.left && x <= playerRect.right && y >= playerRect.top && y <= playerRect.bottom) {
                if (settings.isSoundEnabled())
                    sounds.playClick();
                // Human mode: the playerview dialog picks 2, 3 or 4 players, and its button reads
                // Play because this is the last step. It stays cancelable, so back closes it
                // without starting a game.
                final Dialog players = new Dialog(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                final View view = inflater.inflate(R.layout.playerview, null);
                Objects.requireNonNull(players.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                players.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                players.show();

                ImageView p2 = (ImageView) view.findViewById(R.id.p2);
                ImageView p3 = (ImageView) view.findViewById(R.id.p3);
                ImageView p4 = (ImageView) view.findViewById(R.id.p4);
                Button next = (Button) view.findViewById(R.id.next);
                next.setText("Play");

                final ImageView[] pImgs = {p2, p3, p4};

                for(int i =0; i<3; i++){

                    // The anonymous listener needs a final copy of the loop counter, because i
                    // itself keeps changing.
                    final int index = i;

                    pImgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Image position maps to count: indexes 0, 1 and 2 give 2, 3 and 4
                            // players.
                            playerCount = index + 2;
                            if (settings.isSoundEnabled())
                                sounds.playClick();
                            // Marks the tapped image checked and the other two unchecked, acting
                            // like a radio group.
                            for (int i = 0; i < pImgs.length; i++){
                                if (i == index)
                                    pImgs[i].setBackgroundResource(R.drawable.checked);
                                else pImgs[i].setBackgroundResource(R.drawable.un_checked);
                            }
                        }
                    });
                }

                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settings.isSoundEnabled())
                            sounds.playClick();
                        players.dismiss();
                        // This branch sends TYPE 1 and no COLOR extra; the computer branch sends
                        // TYPE 0 with COLOR. Finishing removes the menu activity from the back
                        // stack.
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("PLAYER", playerCount);
                        intent.putExtra("TYPE", 1);
                        getContext().startActivity(intent);
                        (((Activity) getContext())).finish();
                    }
                });
            }

            // Computer mode reuses the same player chooser, but its button reads Next and leads to
            // a second dialog that picks the colour.
            if (x >= computerRect.left && x <= computerRect.right && y >= computerRect.top && y <= computerRect.bottom) {
                if (settings.isSoundEnabled())
                    sounds.playClick();
                final Dialog players = new Dialog(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                final View view = inflater.inflate(R.layout.playerview, null);
                Objects.requireNonNull(players.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                players.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                players.show();

                ImageView p2 = (ImageView) view.findViewById(R.id.p2);
                ImageView p3 = (ImageView) view.findViewById(R.id.p3);
                ImageView p4 = (ImageView) view.findViewById(R.id.p4);
                Button next = (Button) view.findViewById(R.id.next);
                next.setText("Next");

                final ImageView[] pImgs = {p2, p3, p4};

                for(int i =0; i<3; i++){

                    final int index = i;

                    pImgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            playerCount = index + 2;
                            if (settings.isSoundEnabled())
                                sounds.playClick();
                            for (int i = 0; i < pImgs.length; i++){
                                if (i == index)
                                    pImgs[i].setBackgroundResource(R.drawable.checked);
                                else pImgs[i].setBackgroundResource(R.drawable.un_checked);
                            }
                        }
                    });
                }

                next.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {
                        if (settings.isSoundEnabled())
                            sounds.playClick();
                        // The player dialog is dismissed before the colour dialog is built, so
                        // only one is on screen.
                        players.dismiss();

                        final Dialog color = new Dialog(getContext());
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        final View colorView = inflater.inflate(R.layout.colorview, null);
                        Objects.requireNonNull(color.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                        color.setContentView(colorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        color.show();

                        ImageView red = (ImageView) colorView.findViewById(R.id.red);
                        ImageView green = (ImageView) colorView.findViewById(R.id.green);
                        ImageView yellow = (ImageView) colorView.findViewById(R.id.yellow);
                        ImageView blue = (ImageView) colorView.findViewById(R.id.blue);
                        Button play = (Button) colorView.findViewById(R.id.play);
                        play.setText("Play");

                        // This order fixes colorIndex: red 0, green 1, yellow 2, blue 3.
                        final ImageView[] colors = {red, green, yellow, blue};

                        for(int i =0; i<4; i++){

                            final int index = i;

                            colors[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Stored on the view, so the value outlives this listener
                                    // until Play reads it.
                                    colorIndex = index;
                                    if (settings.isSoundEnabled())
                                        sounds.playClick();
                                    for (int i = 0; i < colors.length; i++){
                                        if (i == index)
                                            colors[i].setBackgroundResource(R.drawable.checked);
                                        else colors[i].setBackgroundResource(R.drawable.un_checked);
                                    }
                                }
                            });
                        }

                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (settings.isSoundEnabled())
                                    sounds.playClick();
                                color.dismiss();
                                // Sends the player count, TYPE 0 and the colour index to
                                // MainActivity; colorIndex stays 0 if no colour was tapped.
                                Intent intent = new Intent(getContext(), MainActivity.class);
                                intent.putExtra("PLAYER", playerCount);
                                intent.putExtra("TYPE", 0);
                                intent.putExtra("COLOR", colorIndex);
                                getContext().startActivity(intent);
                                (((Activity) getContext())).finish();
                            }
                        });

                    }
                });
            }
        }
        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }
}
