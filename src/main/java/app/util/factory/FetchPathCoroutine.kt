/*
 * Awaits the clip of the activity's video, then switches to the main thread so the apply step can
 * update the dialog and activity.
 */
package app.util.factory

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchPathCoroutine(private val owner: ClipVideoCoroutine2){
    suspend fun fetch(){
        val clipVideoPath = Ref.ObjectRef<String>()
        clipVideoPath.element =owner.activity.viewModel.clipVideoAsync(
            owner.activity.mVideoPath
        ).await()
        withContext(Dispatchers.Main){
            ApplyPathCoroutine(owner, clipVideoPath).apply()
        }
    }
}
