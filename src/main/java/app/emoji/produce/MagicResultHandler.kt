/*
 * Takes the result path of a magic operation. On the activity's UI scope, it dismisses the
 * progress dialog and then either shows a cat detection dialog for a null path or opens the emoji
 * result screen.
 */
package app.emoji.produce

import app.ui.main.CatDetectionDialog
import app.ui.main.LoadingDialog
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import kotlinx.coroutines.launch

internal class MagicResultHandler(
    private val activity: EmojiProduceActivity,
    private val startTime: Long,
    private val progress: LoadingDialog
) : (String?) -> Unit {
    override fun invoke(path: String?) {
        // Elapsed-time message is built but not used
        "[wtf] magic cost " + (System.currentTimeMillis() - startTime) + " ms"
        activity.uiScope.launch {
            progress.dismiss()
            if (path == null) {
                // For a null path, isProcessing stays true until the dialog's callback runs.
                CatDetectionDialog(activity) {
                    activity.isProcessing = false
                }.show()
            } else {
                // The path is passed with false, and processing is cleared right after the screen
                // opens.
                EmojiProduceActivity.openEmojiResult(activity, path, false)
                activity.isProcessing = false
            }
        }
    }
}
