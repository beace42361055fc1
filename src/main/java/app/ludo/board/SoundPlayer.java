/*
 * Loads eight game sound effects into one SoundPool at construction and plays the click on
 * request; the other sound ids are kept in public fields for callers to play. The pool allows one
 * stream, so starting a sound can stop one still playing.
 */
package app.ludo.board;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.leo.ludomania.R;

public class SoundPlayer {

    public SoundPool pool;
    public int diceRollId;
    public int movePinId;
    public int cutPinId;
    public int backMoveId;
    public int winPinId;
    public int clickId;
    public int matchOverId;
    public int winPlayerId;

    public SoundPlayer(Context context) {
        // AudioAttributes and SoundPool.Builder exist only from API 21, so older devices use the
        // older constructor with the same one-stream limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            pool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
        } else {
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        diceRollId = pool.load(context, R.raw.dice_roll, 1);
        movePinId = pool.load(context, R.raw.move_pin, 1);
        cutPinId = pool.load(context, R.raw.cut_pin, 1);
        backMoveId = pool.load(context, R.raw.back_move, 1);
        winPinId = pool.load(context, R.raw.win_pin, 1);
        clickId = pool.load(context, R.raw.click, 1);
        matchOverId = pool.load(context, R.raw.match_over, 1);
        winPlayerId = pool.load(context, R.raw.win_player, 1);
    }

    public void playClick(){
        // Plays at full volume on both channels, with priority 1, no loop and normal rate; loading
        // is asynchronous, so a very early click may be silent.
        pool.play(clickId, 1, 1, 1, 0, 1);
    }
}
