/*
 * Reports a no_more_post analytics event with a fixed action parameter and logs the parameters
 * first; the owner must be attached, since its activity is asserted non-null.
 */
package app.topic.ui

import androidx.fragment.app.Fragment
import app.log.Logger
import com.umeng.analytics.MobclickAgent

class NoMorePostReporter(private val owner: Fragment) : Function0<Unit> {
    override fun invoke() {
        val activity = owner.activity!!
        val params = mapOf("action" to "下拉")
        Logger.logInfo("[report event] eventId no_more_post params $params")
        MobclickAgent.onEventObject(activity, "no_more_post", params)
    }
}
