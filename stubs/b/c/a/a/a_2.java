// Stand-in for the confetti library's generator (b.c.a.a.a_2): makes confetti from the bitmaps.
package b.c.a.a;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

public class a_2 {

    public final b_2 setup;
    public final List<Bitmap> bitmaps;
    /**
     * How many of the bitmaps, from the start of the list, are picked from.
     */
    public final int count;

    public a_2(b_2 setup, List<Bitmap> bitmaps, int count) {
        this.setup = setup;
        this.bitmaps = bitmaps;
        this.count = Math.min(count, bitmaps.size());
    }

    /**
     * A new confetto with one of the bitmaps, picked at random.
     */
    public b.c.a.a.k.b_2 a(Random random) {
        return new b.c.a.a.k.b_2(bitmaps.get(random.nextInt(count)));
    }
}
