package app.crop.ui

import androidx.lifecycle.ViewModelProvider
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
        // The activity's own WebViewModel (activity-scoped, so the same instance it holds).
        continuation.resume(ViewModelProvider(owner, owner.viewModelFactory)[WebViewModel::class.java].getUserInfo())
    }
}
