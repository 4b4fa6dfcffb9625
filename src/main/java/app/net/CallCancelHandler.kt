/*
 * A handler that cancels the underlying Retrofit call once its coroutine continuation is
 * cancelled, so the request stops for a caller that is gone.
 */
package app.net

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call

class CallCancelHandler(
        private val continuation: CancellableContinuation<*>,
        private val call: Call<*>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (continuation.isCancelled) {
            call.cancel()
        }
    }
}
