package app.dorlevik.review

/**
 * The comment list a delete result goes back to (see [DeleteResultHandler]).
 */
class CommentReplyHolder(val fragment: MomentCommentFragment)
