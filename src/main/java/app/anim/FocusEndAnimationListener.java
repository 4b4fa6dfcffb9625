/*
 * Animator listener that calls a FocusEndListener when an animation ends; its cancel hook does
 * nothing, and Android still calls onAnimationEnd after a cancel.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FocusEndAnimationListener extends AnimatorListenerAdapter {
    public final FocusView focusView;
    public final FocusView.FocusEndListener callback;

    public FocusEndAnimationListener(FocusView focusView, FocusView.FocusEndListener callback) {
        this.focusView = focusView;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onFocusFinished();
    }
    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
