/*
 * When an animation ends, schedules BoardView.computeValidPohas for the board view 500 ms later on
 * the view's handler, keeping the runnable in the view's pendingTask field.
 */
package app.ludo.board;

import android.animation.Animator;

public class AnimationEndListener implements Animator.AnimatorListener {

    public final BoardView view;

    public AnimationEndListener(BoardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.pendingTask = new Runnable() {
            @Override
            public void run() {
                BoardView.computeValidPohas(view);
            }
        };

        // The delay is in milliseconds, so the board is recomputed half a second after the
        // animation stops.
        view.handler.postDelayed(view.pendingTask, 500);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
