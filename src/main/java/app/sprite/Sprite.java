/*
 * Tracks a bitmap sprite's motion and draws it. update stores the view bounds, gets per-axis
 * bounce times from timeToZero (null for none), and sets minTime to the earliest of startTime and
 * the times timeToEdge predicts for reaching each bound. computePosition turns a time offset into
 * position and velocity, and draw rotates, moves and clips the bitmap to the stored bounds, so
 * update must run before draw.
 */
package app.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.animation.Interpolator;

/**
 * A sprite that moves with simple physics over time
 */
public abstract class Sprite {
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Two-slot output buffer for computePosition: position first, then velocity.
     */
    public final float position[] = new float[2];

    public float speedX;
    public float speedY;
    /**
     * A null acceleration disables the bounce on that axis, because timeToZero then returns null.
     */
    public Float accelX;
    public Float accelY;

    public Long bounceTimeX;
    public Long bounceTimeY;
    public float originX;
    public float originY;
    public float posX;
    public float posY;
    public float wallX;
    public float wallY;
    public float minTime;
    public int alpha;

    public float speed;
    public float speedBounce;
    public Float accelBounce;
    public Long bounceTime;
    public Interpolator interpolator;
    public long startTime;
    public float startY;
    public float endY;
    public Rect bounds;
    public VelocityTracker velocityTracker;
    public long lastFrame;
    public float startX;
    public float endX;
    public float damping;
    public float dragStartX;
    public float dragStartY;
    public boolean isTouched;
    public boolean isAnimating;
    public boolean isFlinging;
    public float velocityX;
    public float velocityY;

    public void update(Rect bounds) {
        this.bounds = bounds;
        bounceTimeX = timeToZero(accelX, originX, speedX);
        bounceTimeY = timeToZero(accelY, originY, speedY);
        bounceTime = timeToZero(accelBounce, endY, speedBounce);
        minTime = startTime >= 0 ? startTime : Long.MAX_VALUE;

        // Throws ClassCastException unless this is a BitmapSprite; draw makes the same cast.
        BitmapSprite sprite = (BitmapSprite) this;
        // The left edge lies one bitmap width beyond bounds.left, so the sprite counts as out only
        // once fully past it; the vertical test below does the same with its height.
        minTime = Math
                .min(timeToEdge(posX, originX, speedX, bounceTimeX, accelX,
                        bounds.left - sprite.bitmap.getWidth(), bounds.right), minTime);
        Rect self_bounds = bounds;
        int a = self_bounds.top;
        int width = sprite.bitmap.getHeight();
        int b = a - width;
        int temp = self_bounds.bottom;
        minTime = Math
                .min(timeToEdge(posY, originY, speedY, bounceTimeY, accelY, b,
                        temp), minTime);

        paint.setAlpha(alpha);
    }

    /**
     * Returns null when acceleration is null, or when speed is 0 and acceleration is at least
     * origin; returns 0 when speed is 0 otherwise. In all other cases it returns (acceleration -
     * origin) / speed, truncated and floored at 0: 10, 4, 2 gives 3.
     */
    public static Long timeToZero(Float acceleration, float origin, float speed) {
        if (acceleration == null || speed == 0) {
            return acceleration == null || acceleration >= origin ? null : 0L;
        }

        long time = (long) ((acceleration - origin) / speed);
        return time > 0 ? time : 0;
    }

    public static long timeToEdge(float position, float origin, float speed,
                                  Long timeToZero, Float acceleration, int topEdge, int bottomEdge) {
        if (speed != 0) {
            int edge = speed > 0 ? bottomEdge : topEdge;
            if (timeToZero == null || timeToZero < 0) {
                // A negative radicand yields NaN, which fails both > 0 tests and ends in
                // Long.MAX_VALUE.
                double sqrt = Math.sqrt(origin * origin + (edge * 2 * speed - 2 * speed * position));
                // (-sqrt - origin) / speed is tried first, then (sqrt - origin) / speed; the first
                // positive one is returned, truncated.
                double v = (-sqrt - origin) / speed;
                if (v > 0) {
                    return (long) v;
                }
                double v1 = (sqrt - origin) / speed;
                if (v1 > 0) {
                    return (long) v1;
                } else {
                    return Long.MAX_VALUE;
                }
            } else {
                // Reached only with a bounce time, which timeToZero gives only for a non-null
                // acceleration, so unboxing it is safe for values passed from update.
                double space = edge - position - origin * timeToZero;
                double time = (space - speed * 0.5 * timeToZero * timeToZero + acceleration * timeToZero) / acceleration;
                return time > 0 ? (long) time : Long.MAX_VALUE;
            }
        } else {
            // At zero speed, a bounce time makes acceleration the drift rate; its sign picks the
            // edge, and Long.MAX_VALUE means the edge is never reached.
            if (timeToZero != null) {
                origin = acceleration;
            }
            if (origin > 0) {
                int edge1 = bottomEdge;
                return origin == 0 ? Long.MAX_VALUE : ((edge1 - position) / origin > 0) ? (long) ((edge1 - position) / origin) : Long.MAX_VALUE;
            } else {
                int edge1 = topEdge;
                return origin == 0 ? Long.MAX_VALUE : ((edge1 - position) / origin > 0) ? (long) ((edge1 - position) / origin) : Long.MAX_VALUE;
            }
        }
    }

    public final void computePosition(float[] position, long deltaTime,
                                      float start, float speed, float acceleration,
                                      Long bounce, Float bounceAcceleration) {
        position[1] = speed + acceleration * deltaTime;
        // After the bounce, position moves linearly at bounceAcceleration from where it was at the
        // bounce, so bounceAcceleration must be non-null here: start 0, speed 2, acceleration 0,
        // bounce 3, rate 1 and time 5 give 6 + 2 = 8.
        if (bounce != null && deltaTime >= bounce) {
            float restPosition = start + speed * bounce
                    + acceleration * 0.5f * bounce * bounce;
            position[0] = restPosition + bounceAcceleration
                    * (deltaTime - bounce);
        } else {
            position[0] = start + speed * deltaTime
                    + acceleration * 0.5f * deltaTime * deltaTime;
        }
    }

    public final void draw(Canvas canvas, float x, float y, float rotation, float viewportHeight) {
        canvas.save();
        // Make sure that sprites don't draw outside of their view
        canvas.clipRect(bounds);

        BitmapSprite sprite = (BitmapSprite) this;
        matrix.reset();
        // Because both are pre-multiplied, the rotation about the bitmap centre applies first,
        // then the move to (x, y).
        matrix.preTranslate(x, y);
        matrix.preRotate(rotation, sprite.centerX, sprite.centerY);

        paint.setAlpha(alpha);
        canvas.drawBitmap(sprite.bitmap, matrix, paint);

        // Restoring drops the clip, so later drawing on this canvas is not confined to these
        // bounds.
        canvas.restore();
    }
}
