package app.sprite;

import android.graphics.Bitmap;

/**
 * Renders a sprite provided as a {@link Bitmap}
 */
public class BitmapSprite extends Sprite {

    public final Bitmap bitmap;
    /**
     * Rotation pivot used by draw, half the bitmap size; a 64x48 bitmap gives (32, 24).
     */
    public final float centerX;
    public final float centerY;

    public BitmapSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.centerX = bitmap.getWidth() / 2f;
        this.centerY = bitmap.getHeight() / 2f;
    }
}
