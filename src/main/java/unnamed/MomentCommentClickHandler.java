/*
 * Routes a tapped MomentComment to one of three operations on the MomentCommentFragment held in
 * target, chosen by action: 0 deletes it by id, 1 makes it the reply target and opens the comment
 * dialog, and 2 opens MomentCommentReplyActivity for it. Every branch rejects a null comment
 * before using it, and any other action throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.dorlevik.review.MomentCommentFragment;

import com.netease.meowcam.model.MomentComment;
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MomentCommentClickHandler extends Lambda<Unit> implements Function1<MomentComment, Unit> {
   public final int action;
   public final Object target;

   public MomentCommentClickHandler(int action, Object target) {
      super(1);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Unit invoke(MomentComment arg) {
      int action = this.action;
      if (action != 0) {
         if (action != 1) {
            if (action != 2) {
               throw null;
            } else {
               MomentComment comment = (MomentComment)arg;
               Intrinsics.checkParameterIsNotNull(comment, "it");
               String commentId = comment.getId();
               String momentId = comment.getMomentId();
               Intrinsics.checkParameterIsNotNull((Fragment)this.target, "fragment");
               // If the comment's id or moment id is null, these checks fail and no Intent is
               // built.
               Intrinsics.checkParameterIsNotNull(commentId, "commentId");
               Intrinsics.checkParameterIsNotNull(momentId, "momentId");
               // The reply intent is built from the host activity with comment_id and moment_id
               // extras. It is started for a result with request code 1002, so the result comes
               // back to this fragment's onActivityResult under that code.
               Intent intent = new Intent(((MomentCommentFragment)this.target).getActivity(), MomentCommentReplyActivity.class);
               intent.putExtra("comment_id", commentId);
               intent.putExtra("moment_id", momentId);
               ((MomentCommentFragment)this.target).startActivityForResult(intent, 1002);
               return Unit.INSTANCE;
            }
         } else {
            // replyTarget is set before showCommentDialog runs, so the comment is already stored
            // when the dialog opens.
            MomentComment comment = (MomentComment)arg;
            Intrinsics.checkParameterIsNotNull(comment, "it");
            ((MomentCommentFragment)this.target).replyTarget = comment;
            ((MomentCommentFragment)this.target).showCommentDialog();
            return Unit.INSTANCE;
         }
      } else {
         MomentComment comment = (MomentComment)arg;
         Intrinsics.checkParameterIsNotNull(comment, "it");
         ((MomentCommentFragment)this.target).deleteComment(comment.getId());
         return Unit.INSTANCE;
      }
   }
}
