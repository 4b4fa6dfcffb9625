/*
 * Sets the given FocusView to GONE when the animation ends; FocusView attaches it to its fade-out
 * animator.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnEndListener extends AnimatorListenerAdapter {
    public final FocusView view;

    public HideOnEndListener(FocusView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
