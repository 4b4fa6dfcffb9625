/*
 * Reports a failed delete by hiding the loading indicator and showing a default toast that says
 * the deletion failed.
 */
package app.retouch

import kotlinx.coroutines.CoroutineScope

class DeleteFailedCoroutine(val parent: DeleteFileCoroutine) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = parent.parent.activity
        activity.showLoading(false)
        activity.showToastDefault("删除失败")
    }
}
