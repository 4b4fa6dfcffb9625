/*
 * Clears the fragment's network-state flag and resets its view model's loading event to null.
 */
package app.dorlevik.review

internal class ResetStateAction(private val owner: MomentCommentFragment) :
    () -> Unit {
    override operator fun invoke() {
        owner.updateNetworkState(false)
        owner.getMomentViewModel().loadingEvent.value = null
    }
}
