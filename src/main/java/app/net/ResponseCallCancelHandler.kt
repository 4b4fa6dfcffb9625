package app.net

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call

class ResponseCallCancelHandler(
        private val continuation: CancellableContinuation<*>,
        private val call: Call<*>
) : (Throwable?) -> Unit {
    /**
     * Only a cancelled continuation cancels the call. Any other completion leaves it alone.
     */
    override fun invoke(cause: Throwable?) {
        if (continuation.isCancelled) {
            call.cancel()
        }
    }
}
