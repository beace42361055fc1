// Stand-in for the confetti library's setup object (b.c.a.a.b_2): shared sizes and speeds, and
// the manager it runs.
package b.c.a.a;

import android.view.ViewGroup;

public class b_2 {

    /**
     * Confetto size in px, 6 dp.
     */
    public static int b_4;
    /**
     * Slow fall speed in px per second, 50 dp.
     */
    public static float c;
    /**
     * Fast fall speed in px per second, 100 dp.
     */
    public static float d;

    public e a;

    /**
     * Sets the statics from the container's density the first time only.
     */
    public b_2(ViewGroup container) {
        if (b_4 == 0) {
            float density = container.getResources().getDisplayMetrics().density;
            b_4 = Math.max(1, Math.round(6 * density));
            c = 50 * density;
            d = 100 * density;
        }
    }
}
