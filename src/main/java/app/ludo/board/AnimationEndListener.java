package app.ludo.board;

import android.animation.Animator;

public class AnimationEndListener implements Animator.AnimatorListener {

    public final BoardView sprite;

    public AnimationEndListener(BoardView sprite) {
        this.sprite = sprite;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Replaces any runnable stored earlier on the view; an earlier posting is not removed
        // here.
        sprite.pendingTask = new Runnable() {
            @Override
            public void run() {
                BoardView.computeValidPohas(sprite);
            }
        };

        // Animator also reports end after a cancel, so movable pins are recomputed 500 ms later in
        // both cases.
        sprite.handler.postDelayed(sprite.pendingTask, 500);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
