/*
 * Checks the motion arithmetic of Sprite and BitmapSprite with small numbers. The cases cover when
 * a value reaches zero, when a position reaches a bound, where a sprite is at a given time, what
 * update picks as the earliest edge, and how draw places the bitmap.
 */
package app.sprite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

    @Test
    public void timeToZero() {
        // A null first argument gives null.
        assertNull(Sprite.timeToZero(null, 4, 2));
        assertNull(Sprite.timeToZero(4f, 4, 0));
        assertEquals(Long.valueOf(0), Sprite.timeToZero(3f, 4, 0));
        assertEquals(Long.valueOf(3), Sprite.timeToZero(10f, 4, 2));
        assertEquals(Long.valueOf(0), Sprite.timeToZero(4f, 10, 2));
    }

    @Test
    public void timeToEdge() {
        // The finite cases agree with distance = speed·t + accel·t²/2: 2·t²/2 = 100 at t = 10, 10
        // + 2t = 50 at t = 20 and 10 − 2t = 0 at t = 5. Long.MAX_VALUE marks a bound that is never
        // reached, e.g. with zero speed and no acceleration.
        assertEquals(10, Sprite.timeToEdge(0, 0, 2, null, null, -100, 100));
        assertEquals(Long.MAX_VALUE, Sprite.timeToEdge(0, 0, -2, null, null, 100, 200));
        assertEquals(25, Sprite.timeToEdge(0, 1, 2, 3L, 4f, -100, 100));
        assertEquals(Long.MAX_VALUE, Sprite.timeToEdge(0, 1, 2, 3L, -4f, -100, 100));
        assertEquals(20, Sprite.timeToEdge(10, 2, 0, null, null, 0, 50));
        assertEquals(5, Sprite.timeToEdge(10, -2, 0, null, null, 0, 50));
        assertEquals(Long.MAX_VALUE, Sprite.timeToEdge(10, 0, 0, null, null, 0, 50));
        assertEquals(8, Sprite.timeToEdge(10, 0, 0, 1L, 5f, 0, 50));
    }

    @Test
    public void computePositionContinuesLinearlyAfterTheBounce() {
        BitmapSprite sprite = new BitmapSprite(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        float[] position = new float[2];
        sprite.computePosition(position, 7, 0, 2, 0, 5L, 1f);
        assertArrayEquals(new float[]{12, 2}, position, 0);
        sprite.computePosition(position, 3, 1, 2, 4, null, null);
        // The x of 25 agrees with 1 + 2·3 + 4·3²/2 = 25.
        assertArrayEquals(new float[]{25, 14}, position, 0);
    }

    @Test
    public void updateFindsTheEarliestEdgeAndDrawRotatesAboutTheCentre() {
        BitmapSprite sprite = new BitmapSprite(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Rect bounds = new Rect(0, 0, 100, 200);
        sprite.startTime = -1;
        sprite.originY = 2;
        sprite.alpha = 128;
        sprite.update(bounds);
        assertNull(sprite.bounceTimeX);
        assertEquals(100, sprite.minTime, 0);
        assertEquals(128, sprite.paint.getAlpha());
        sprite.posY = 30;
        sprite.originY = -3;
        sprite.update(bounds);
        assertEquals(26, sprite.minTime, 0);
        sprite.startTime = 5;
        sprite.accelX = 10f;
        sprite.originX = 4;
        sprite.speedX = 2;
        sprite.update(bounds);
        // A bounceTimeX of 3 matches timeToZero(10f, 4, 2) above, which takes the same accelX,
        // originX and speedX values.
        assertEquals(Long.valueOf(3), sprite.bounceTimeX);
        assertEquals(5, sprite.minTime, 0);

        sprite.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)), 10, 20, 180, 200);
        float[] corner = {0, 0};
        sprite.matrix.mapPoints(corner);
        // Turning the 64×48 bitmap by 180° about its centre (32, 24) sends its top-left corner to
        // (64, 48), and an offset of (10, 20) gives (74, 68).
        assertArrayEquals(new float[]{74, 68}, corner, 0.01f);
    }
}
