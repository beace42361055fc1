// Stand-in for the confetti library's confetto (b.c.a.a.k.b_2): the game's own
// app.sprite.BitmapSprite, which moves and draws it, with when it was emitted and where it is now.
package b.c.a.a.k;

import android.graphics.Bitmap;

import app.sprite.BitmapSprite;

public class b_2 extends BitmapSprite {

    /**
     * Play time, in ms, at which it was emitted.
     */
    public long emitted;
    public float x;
    public float y;

    public b_2(Bitmap bitmap) {
        super(bitmap);
    }
}
