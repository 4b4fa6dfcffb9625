/*
 * When the title fade-out ends, sets the title view to gone if the view still exists, then clears
 * titleHiding so that animateTitle can start another hide.
 */
package app.topic.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import app.init.ViewIds
import app.util.common.gone

class TitleHideListener(private val fragment: DiscussionFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        (fragment.getCachedView(ViewIds.titleDiscuss) as ImageView?)?.gone()
        fragment.titleHiding = false
    }
}
