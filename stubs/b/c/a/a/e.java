// Stand-in for the confetti library's manager (b.c.a.a.e): the settings, the live and recycled
// confetti (the game's own BitmapSprite), and the view drawing them. Velocities are in px per ms.
package b.c.a.a;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class e {

    public final a_2 generator;
    public final f source;
    public final Random random = new Random();

    /**
     * x velocity, y velocity, x deviation (either way) and y deviation (added, 0 to r).
     */
    public float o;
    public float p;
    public float q;
    public float r;
    /**
     * Rotation and acceleration settings; the stand-in does not use them.
     */
    public float w;
    public float x;
    public float A;
    public float B;
    public float C;
    public float D;
    public float m;
    /**
     * Initial count, emission duration in ms, and emission rate per ms.
     */
    public int j;
    public long k;
    public float l;
    public ValueAnimator h;
    /**
     * Play time, in ms, up to which confetti have been emitted.
     */
    public long i_2;
    /**
     * Recycled confetti.
     */
    public final List<b.c.a.a.k.b_2> g = new ArrayList<>();
    /**
     * Live confetti.
     */
    public final List<b.c.a.a.k.b_2> f = new ArrayList<>();
    public final i e;
    public final ViewGroup d;

    public e(Context context, a_2 generator, f source, ViewGroup parent) {
        this.generator = generator;
        this.source = source;
        this.d = parent;
        this.e = new i(context, this);
    }

    /**
     * Adds n confetti, emitted at the given play time, at random points on the source line,
     * reusing recycled ones first. Each falls from there at its starting velocity and leaves the
     * parent's bounds after its minTime.
     */
    public void a(int n, long time) {
        Rect bounds = new Rect(0, 0, d.getWidth(), d.getHeight());
        for (int count = 0; count < n; count++) {
            b.c.a.a.k.b_2 confetto = g.isEmpty() ? generator.a(random) : g.remove(g.size() - 1);
            float t = random.nextFloat();
            confetto.emitted = time;
            confetto.x = confetto.posX = source.x0 + (source.x1 - source.x0) * t;
            confetto.y = confetto.posY = source.y0 + (source.y1 - source.y0) * t;
            confetto.originX = o + (random.nextFloat() * 2 - 1) * q;
            confetto.originY = p + random.nextFloat() * r;
            confetto.speedX = confetto.speedY = 0;
            confetto.accelX = confetto.accelY = null;
            confetto.startTime = -1;
            confetto.alpha = 255;
            confetto.update(bounds);
            f.add(confetto);
        }
    }
}
