// Stand-in for the confetti library's frame listener (b.c.a.a.d): emits, moves and recycles
// confetti on each animator update, then redraws.
package b.c.a.a;

import android.animation.ValueAnimator;

import java.util.Iterator;

public class d implements ValueAnimator.AnimatorUpdateListener {

    public final e manager;
    private long lastFrame;

    public d(e manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        long now = animator.getCurrentPlayTime();
        // For example, 100 ms owed at 0.05 per ms emits 5 and moves i_2 on by 100 ms.
        if (now < manager.k && manager.l > 0) {
            int owed = (int) ((now - manager.i_2) * manager.l);
            if (owed > 0) {
                manager.a(owed, now);
                manager.i_2 += (long) (owed / manager.l);
            }
        }
        long elapsed = now - lastFrame;
        lastFrame = now;
        int width = manager.d.getWidth();
        int height = manager.d.getHeight();
        Iterator<b.c.a.a.k.b_2> iterator = manager.f.iterator();
        while (iterator.hasNext()) {
            b.c.a.a.k.b_2 confetto = iterator.next();
            confetto.x += confetto.velocityX * elapsed;
            confetto.y += confetto.velocityY * elapsed;
            if (confetto.y > height || confetto.x > width || confetto.x + confetto.bitmap.getWidth() < 0) {
                iterator.remove();
                manager.g.add(confetto);
            }
        }
        manager.e.invalidate();
    }
}
