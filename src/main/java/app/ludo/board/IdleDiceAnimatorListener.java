package app.ludo.board;

import android.animation.Animator;

public class IdleDiceAnimatorListener implements Animator.AnimatorListener {

    public final BoardView view;

    public IdleDiceAnimatorListener(BoardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The loading animation is over: stop making new ones and show the dice by the holder.
        view.loading = false;
        view.showDice = true;
        view.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
