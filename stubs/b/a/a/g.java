// Stand-in for the dice animation library's playback state (b.a.a.g): speed and listeners.
package b.a.a;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class g {

    /**
     * Playback speed; 2 plays twice as fast.
     */
    public float d = 1f;
    public List<ValueAnimator.AnimatorUpdateListener> b_4 = new ArrayList<>();
    public List<Animator.AnimatorListener> c = new ArrayList<>();
}
