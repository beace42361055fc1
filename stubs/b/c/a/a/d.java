// Stand-in for the confetti library's frame listener (b.c.a.a.d): emits, moves and recycles
// confetti on each animator update, then redraws. The game's own Sprite code places each
// confetto, and drops it once past its minTime.
package b.c.a.a;

import android.animation.ValueAnimator;

import java.util.Iterator;

public class d implements ValueAnimator.AnimatorUpdateListener {

    public final e manager;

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
        Iterator<b.c.a.a.k.b_2> iterator = manager.f.iterator();
        while (iterator.hasNext()) {
            b.c.a.a.k.b_2 confetto = iterator.next();
            long t = now - confetto.emitted;
            if (t > confetto.minTime) {
                iterator.remove();
                manager.g.add(confetto);
                continue;
            }
            confetto.computePosition(confetto.position, t, confetto.posX, confetto.originX, confetto.speedX, confetto.bounceTimeX, confetto.accelX);
            confetto.x = confetto.position[0];
            confetto.computePosition(confetto.position, t, confetto.posY, confetto.originY, confetto.speedY, confetto.bounceTimeY, confetto.accelY);
            confetto.y = confetto.position[0];
        }
        manager.e.invalidate();
    }
}
