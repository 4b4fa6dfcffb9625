/*
 * Any emitted value, including null, triggers the fragment's comment listing refresh if there is
 * one.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer

class ReviewRefreshObserver(private val fragment: MomentCommentFragment): Observer<Boolean> {

    override fun onChanged(refresh: Boolean?) {
        fragment.commentListing?.refresh?.invoke()
    }
}
