/*
 * Action chosen by index: 0 posts a CommonEvent with code 10 to the default EventBus, while 1 and
 * 2 do nothing.
 */
package app.dorlevik.home

import org.greenrobot.eventbus.EventBus
import app.log.CommonEvent

class HomeEventAction(private val index: Int) : Function0<Unit> {

    /**
     * One shared instance per valid index, exposed as static fields for Java callers.
     */
    companion object {
        @JvmField
        val homeEvent = HomeEventAction(0)

        @JvmField
        val noopFirst = HomeEventAction(1)

        @JvmField
        val noopSecond = HomeEventAction(2)
    }

    override fun invoke(): Unit = when (index) {
        0 -> EventBus.getDefault().post(CommonEvent(10, "首页"))
        1 -> Unit
        2 -> Unit
        else -> throw NullPointerException()
    }
}
