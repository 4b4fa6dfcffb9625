/*
 * Passes animator events to the stored focus callback: onFocusFinished runs as soon as the
 * animation starts, while the end and cancel handlers do nothing, so a cancelled animation has
 * still reported once it began.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimatorStartListener extends AnimatorListenerAdapter
{
    public final FocusView controller;
    public final FocusView.FocusEndListener callback;
    
    public AnimatorStartListener(FocusView controller, FocusView.FocusEndListener callback)
    {
        this.controller = controller;
        this.callback = callback;
        
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {

    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        callback.onFocusFinished();

    }

    @Override
    public void onAnimationCancel(Animator animation)
    {

    }
}
