package app.dorlevik.review

import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

/**
 * The reply page a delete result goes back to (see [DeleteResultObserver]).
 */
class ActionOwner(val activity: MomentCommentReplyActivity)
