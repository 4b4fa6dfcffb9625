/*
 * Binds a comment delivered by LiveData into the reply screen's parent-comment header. It stores
 * the comment on the activity, then fills the header's avatar, avatar click handler, nickname,
 * time and delete button, and calls bindComment. It then sets the input hint and writes the
 * content text, adding a fire-tag image over a three-character prefix when the comment is hot.
 */
package app.dorlevik.review

import android.text.SpannableString
import android.text.Spanned
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.init.ViewIds
import app.net.Session
import app.post.detail.ScaledImageSpan
import app.util.common.getDimensionPx
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import com.netease.meowcam.R
import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity
import com.netease.meowcam.ui.common.UsernameView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class CommentBindObserver<T>(val activity: MomentCommentReplyActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // Unchecked cast: a value that is not a MomentComment throws ClassCastException here.
        val comment = t as MomentComment
        activity.comment = comment
        val parentView = activity.findCachedViewById(ViewIds.parentComment)
        parentView.run {
            activity.imageLoader.loadUrl(comment.user.avatar ?: "",
                findViewById<QMUIRadiusImageView>(ViewIds.avatar), R.drawable.ic_comm_none_avatar)
            setClickListenerWithDefaults(findViewById<QMUIRadiusImageView>(ViewIds.avatar),
                CommentChatClickListener(comment.user.userId, this@CommentBindObserver, comment),
            )
            findViewById<UsernameView>(ViewIds.nickname).setUpView(comment.user)
            findViewById<TextView>(ViewIds.commentTime).text = comment.time
            activity.bindComment(comment,false)
            // With no session the right side is null, so the delete button shows only when the
            // comment's userId matches the logged-in user's.
            showOrHide(findViewById<LinearLayout>(ViewIds.delete), comment.user.userId == Session.loginInfo?.userId)
        }
        val input = activity.findCachedViewById(ViewIds.inputContent) as EditText
        input.hint = "写回复"
        //占位图
        if (comment.isHot == 1) {
            // Content is set after bindComment, so these assignments are the final text of the
            // content view.
            val contentView=parentView.findViewById<TextView>(ViewIds.content)
            contentView.text = "占位图" + comment.content

            val text = parentView.findViewById<TextView>(ViewIds.content).text
            SpannableString(text).let { spanString ->
                ContextCompat.getDrawable(activity, R.drawable.ic_comm_tag_fire)?.apply {
                    // The drawable gets fixed bounds of 40 by 17 converted through getDimensionPx,
                    // and the span draws at that size.
                    setBounds(0, 0, activity.getDimensionPx(40), activity.getDimensionPx(17)) // set the image size
                    // The span covers indices 0 to 3, exactly the three-character prefix added
                    // above, so the image replaces the prefix and the comment text follows.
                    spanString.setSpan(ScaledImageSpan(this,3), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                parentView.findViewById<TextView>(ViewIds.content).text=spanString
            }

        } else {
            parentView.findViewById<TextView>(ViewIds.content).text = comment.content
        }


    }
}
