/*
 * Each time the moment changes, puts its comment count in the fragment's title and redraws the
 * like button without animation.
 */
package app.dorlevik.review

import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.meowcam.R
import com.netease.meowcam.model.TimelineMoment

class CommentCountObserver(private val fragment: MomentCommentFragment): Observer<TimelineMoment> {

    override fun onChanged(moment: TimelineMoment?) {
        // A null moment throws here.
        val m = moment!!
        val commentCount = m.commentCount
        with (fragment.requireView().findViewById<TextView>(R.id.title)) {
            text = "共" + commentCount + "条评论"
        }
        fragment.updateLikeButton(m, animation = false)
    }
}
