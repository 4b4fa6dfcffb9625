/*
 * Asks for a second confirmation before deleting a discussion post, and on confirm hands off to
 * ReloadDiscussionLambda, which performs the delete.
 */
package app.topic.detail

import app.dialog.TwoBtnDialog
import com.netease.meowcam.ui.community.DiscussionDetailActivity

class DeleteConfirmLambda(val activity: DiscussionDetailActivity) : () -> Unit  {
    override fun invoke() {
        // 弹出二次确认框
        TwoBtnDialog.showDialog(
            context = activity,
            title = null,
            message = "删除讨论帖后，帖子下所有用户的讨论内容都会被删除哦～",
            confirmText = "删除",
            onConfirm = ReloadDiscussionLambda(this),
            cancelText = "取消"
        )
    }
}
