/*
 * Repaints the board view on each animation frame, so every update's new value is drawn right
 * away.
 */
package app.ludo.board;

import android.animation.ValueAnimator;

/**
 * Invalidates the view on each animation update
 */
public class RedrawListener implements ValueAnimator.AnimatorUpdateListener {

    public final BoardView view;

    public RedrawListener(BoardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.invalidate();
    }
}
