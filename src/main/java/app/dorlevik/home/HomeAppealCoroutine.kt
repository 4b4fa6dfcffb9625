/*
 * Suspends for three seconds, then reads the follow status stored for appealDate. If it is not
 * true, it saves the current time under the show_appeal_follow_dialog preference and calls
 * checkFollowAppeal on the fragment.
 */
package app.dorlevik.home

import app.log.putPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HomeAppealCoroutine(
    private val fragment: DorleVikFragment,
    private val appealDate: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        val isFollowed = fragment.getDorleVikViewModel().getFollowStatusMap().get(appealDate)
        // A missing entry (null) counts as not followed, the same as false.
        if (isFollowed != true) {
            // The !! needs the fragment to still have its activity when the delay ends.
            val activity = fragment.activity!!
            val timestamp = System.currentTimeMillis()
            putPreference(activity, "show_appeal_follow_dialog", timestamp)
            fragment.checkFollowAppeal()
        }
    }
}
