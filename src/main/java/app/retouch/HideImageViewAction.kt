/*
 * Hides the image pager, turns off the activity's loading state and then runs the optional
 * follow-up callback, in that order.
 */
package app.retouch

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity

class HideImageViewAction(private val owner: PhotoRetouchingActivity,
                          private val onHidden: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        val imageViewPager = owner.findCachedView(ViewIds.imageViewPager) as ViewPager
        imageViewPager.visibility = View.GONE
        owner.setLoading(false)
        // A null callback is skipped, so the action can also just hide the pager.
        onHidden?.invoke()
    }
}
