package app.net

import app.log.CommonEvent
import e4.a.a.c

class CommonErrorTask(private val errorCode: Int?) {
    /**
     * Posts the error code as an event to the default bus
     */
    suspend operator fun invoke() {
        // errorCode is forwarded unchanged, null included. What happens next is up to the event's
        // subscribers.
        c.b().f(CommonEvent(29, errorCode))
    }
}
