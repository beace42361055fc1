package app.ludo.board;

import android.animation.Animator;

public class IdleDiceAnimatorListener implements Animator.AnimatorListener {

    public final BoardView sprite;

    public IdleDiceAnimatorListener(BoardView sprite) {
        this.sprite = sprite;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The loading animation is over: stop making new ones and show the dice by the holder.
        sprite.loading = false;
        sprite.showDice = true;
        sprite.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
