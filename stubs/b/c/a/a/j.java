// Stand-in for the confetti library's bitmap helper (b.c.a.a.j).
package b.c.a.a;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class j {

    /**
     * One size x size bitmap filled with each colour, in order.
     */
    public static List<Bitmap> a(int[] colors, int size) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }
}
