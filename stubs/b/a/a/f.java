// Stand-in for the dice animation library's drawable (b.a.a.f). It plays no real animation: it
// draws one rounded square with the face number, and runs a timer for the listeners.
package b.a.a;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class f extends Drawable {

    /**
     * Playback state: speed and the listeners given to the animator.
     */
    public final g d = new g();
    /**
     * Scale applied by c().
     */
    public float e = 1f;

    private d composition;
    private ValueAnimator animator;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public f() {
        fill.setColor(Color.WHITE);
        border.setColor(Color.rgb(0x33, 0x33, 0x33));
        border.setStyle(Paint.Style.STROKE);
        text.setColor(Color.rgb(0x22, 0x22, 0x22));
        text.setTextAlign(Paint.Align.CENTER);
        text.setFakeBoldText(true);
    }

    /**
     * Taken and ignored.
     */
    public void a(boolean option) {
    }

    public void a(d composition) {
        this.composition = composition;
    }

    /**
     * Sets the bounds to the composition size times the scale e.
     */
    public void c() {
        setBounds(0, 0, Math.round(composition.width * e), Math.round(composition.height * e));
    }

    /**
     * Plays once: a 0 to 1 animator lasting the composition duration divided by the speed, with
     * every listener in d. For example, 1000 ms at speed 2 lasts 500 ms.
     */
    public void b() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) (composition.duration() / d.d));
        for (ValueAnimator.AnimatorUpdateListener listener : d.b_4) {
            animator.addUpdateListener(listener);
        }
        for (Animator.AnimatorListener listener : d.c) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Cancels the playing animator, if any. The animator reports cancel and end.
     */
    public void a() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = Math.max(1f, bounds.width() * 0.04f);
        border.setStrokeWidth(stroke);
        RectF square = new RectF(bounds);
        square.inset(stroke / 2, stroke / 2);
        float radius = bounds.width() * 0.15f;
        canvas.drawRoundRect(square, radius, radius, fill);
        canvas.drawRoundRect(square, radius, radius, border);
        if (composition != null) {
            text.setTextSize(bounds.height() * 0.6f);
            float baseline = bounds.exactCenterY() - (text.ascent() + text.descent()) / 2;
            canvas.drawText(composition.name, bounds.exactCenterX(), baseline, text);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        border.setAlpha(alpha);
        text.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        border.setColorFilter(colorFilter);
        text.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
