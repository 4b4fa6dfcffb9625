/*
 * Clears the activity's isLatestPhotoAnimating flag, which loadLatestPhoto sets before starting
 * its scale animation.
 */
package app.ui.main

class ClearActivityBusyFlag(private val parent: LatestPhotoAnimator) : () -> Unit {
    override fun invoke() {
        parent.holder.activity.isLatestPhotoAnimating = false
    }
}
