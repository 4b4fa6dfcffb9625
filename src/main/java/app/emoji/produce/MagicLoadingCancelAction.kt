/*
 * Runs when magic loading is cancelled. It logs and reports the cancel event to analytics,
 * releases the activity's AI view model and clears the activity's processing flag.
 */
package app.emoji.produce

import app.log.Logger
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.umeng.analytics.MobclickAgent

internal class MagicLoadingCancelAction(private val activity: EmojiProduceActivity) : Function0<Unit> {
    override fun invoke() {
        Logger.logInfo("[report event] eventId magic_loading_cancel params null")
        MobclickAgent.onEvent(activity, "magic_loading_cancel")
        activity.mAiViewModel.release()
        activity.isProcessing = false
    }
}
