package app.net

import f3.a.q
import g4.b

class ResponseCallCancelHandler(
        private val continuation: q<Any>,
        private val call: b<Any>
) : (Throwable) -> Unit {
    /**
     * Only a cancelled continuation cancels the call. Any other completion leaves it alone.
     */
    override fun invoke(cause: Throwable) {
        if (continuation.isCancelled) {
            call.cancel()
        }
    }
}
