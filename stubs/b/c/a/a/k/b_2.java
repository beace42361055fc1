// Stand-in for the confetti library's confetto (b.c.a.a.k.b_2): a bitmap with a position and a
// velocity.
package b.c.a.a.k;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class b_2 {

    public final Bitmap bitmap;
    public float x;
    public float y;
    /**
     * Velocity in px per ms.
     */
    public float velocityX;
    public float velocityY;

    public b_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }
}
