/*
 * When invoked, launches SaveEmojiCoroutine in the activity's coroutine scope, passing this job
 * and both output files.
 */
package app.emoji.produce

import kotlinx.coroutines.launch
import java.io.File

internal class LaunchFollowUp(
    val job: SaveGifJob,
    val outputFile: File,
    val tempFile: File
) : () -> Unit {
    override fun invoke() {
        job.owner.activity.scope.launch {
            SaveEmojiCoroutine(this@LaunchFollowUp).invoke()
        }
    }
}
