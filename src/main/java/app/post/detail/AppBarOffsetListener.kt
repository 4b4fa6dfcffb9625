/*
 * Swaps the post detail toolbar between two header views as the app bar scrolls, depending on
 * whether the user info block is still on screen. Each offset change looks up the views on the
 * activity, picks which header should appear, and starts one of two 0-to-1 animators kept on the
 * activity. The animators are built on first need and then reused, so their listeners and the
 * header height they capture stay fixed from that first build. Each branch cancels the other
 * animator before starting its own.
 */
package app.post.detail

import android.animation.ValueAnimator
import android.graphics.Rect
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import app.init.ViewIds

class AppBarOffsetListener(
    private val activity: PostDetailActivity
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        // An offset of zero means the bar is fully expanded; if topTitle is already showing there,
        // nothing else is checked.
        if(verticalOffset == 0 && activity.findViewById<TextView>(ViewIds.topTitle).isVisible){
            return
        }

        val rect = Rect()
        // getGlobalVisibleRect returns false once no part of the user info layout is visible on
        // screen, and that result picks the branch below.
        val visible = activity.findViewById<ConstraintLayout>(ViewIds.userInfoLayout).getGlobalVisibleRect(rect)

        if (!activity.findViewById<TextView>(ViewIds.topTitle).isVisible && visible) {
            val topInfo = activity.findViewById<LinearLayout>(ViewIds.topInfo)
            val topTitle = activity.findViewById<TextView>(ViewIds.topTitle)
            val measuredHeight = activity.findViewById<ConstraintLayout>(ViewIds.top).measuredHeight
            // the animator is created once and reused
            if (activity.showTitleAnimator == null) {
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 300L
                animator.addUpdateListener(CrossFadeListener(topInfo, measuredHeight, topTitle))
                animator.addListener(FadeAnimatorListener(topInfo, measuredHeight, topTitle))
                activity.showTitleAnimator = animator
            }
            activity.showInfoAnimator?.cancel()
            activity.showTitleAnimator?.start()
        } else if (!activity.findViewById<LinearLayout>(ViewIds.topInfo).isVisible && !visible) {
            val topTitle = activity.findViewById<TextView>(ViewIds.topTitle)
            val topInfo = activity.findViewById<LinearLayout>(ViewIds.topInfo)
            val measuredHeight = activity.findViewById<ConstraintLayout>(ViewIds.top).measuredHeight
            if (activity.showInfoAnimator == null) {
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 300L
                animator.addUpdateListener(CrossFadeUpdateListener(topTitle, measuredHeight, topInfo))
                animator.addListener(ViewTransitionListener(topTitle, measuredHeight, topInfo))
                activity.showInfoAnimator = animator
            }
            activity.showTitleAnimator?.cancel()
            activity.showInfoAnimator?.start()
        }
    }
}
