/*
 * Forces the board view to redraw on every animation frame, so onDraw picks up each new animated
 * value.
 */
package app.ludo.board;

import android.animation.ValueAnimator;

/**
 * Invalidates the view on each animation update
 */
public class InvalidateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BoardView view;

    public InvalidateListener(BoardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.invalidate();
    }
}
