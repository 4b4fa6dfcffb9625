package app.crop.ui

import com.netease.meowcam.ui.common.WebViewActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ViewModelCoroutine(
    private val owner: WebViewActivity,
    private val continuation: Continuation<Any?>
) {

    /**
     * Resumes with getUserInfo's result. A continuation may be resumed only once.
     */
    suspend operator fun invoke() {
        continuation.resume(owner.mViewModel.getUserInfo())
    }
}
