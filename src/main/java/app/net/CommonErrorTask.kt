package app.net

import app.log.CommonEvent
import org.greenrobot.eventbus.EventBus

class CommonErrorTask(private val errorCode: Int?) {
    /**
     * Posts the error code as an event to the default bus
     */
    suspend operator fun invoke() {
        // errorCode is forwarded unchanged, null included. What happens next is up to the event's
        // subscribers.
        EventBus.getDefault().post(CommonEvent(29, errorCode))
    }
}
