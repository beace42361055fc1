// Stand-in for the confetti library's view (b.c.a.a.i): draws the live confetti of its manager,
// each through the game's own Sprite draw.
package b.c.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class i extends View {

    public final e manager;
    /**
     * While true the view draws nothing.
     */
    public boolean c;

    public i(Context context, e manager) {
        super(context);
        this.manager = manager;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (c) {
            return;
        }
        for (b.c.a.a.k.b_2 confetto : manager.f) {
            confetto.draw(canvas, confetto.x, confetto.y, 0, getHeight());
        }
    }
}
