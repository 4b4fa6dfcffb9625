package app.net

import f3.a.q
import g4.b

class CallCancelHandler(
        private val continuation: q<Any>,
        private val call: b<Any>
) : (Throwable) -> Unit {
    /**
     * The cause is ignored. The call is cancelled only when the continuation reports isCancelled.
     */
    override fun invoke(cause: Throwable) {
        if (continuation.isCancelled) {
            call.cancel()
        }
    }
}
