/*
 * Runs the beauty render on the IO dispatcher. When the GPU view hands back the rendered bitmap,
 * it launches the delivery of that bitmap on the host activity's scope.
 */
package app.beauty.eye

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BitmapLoadCoroutine(private val parent: ConfirmClickHandler) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            // If the view has no GPU image view, nothing is rendered and no save is started.
            parent.view.gpuImageView?.applyBeauty {
                parent.host.scope.launch {
                    BitmapSaveCoroutine(parent, it).save()
                }
            } ?: return@withContext
        }
    }
}
