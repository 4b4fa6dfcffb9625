/*
 * When run, clears the isLatestPhotoAnimating flag on the parent action's activity.
 */
package app.ui.main

class ResetFlagAction(private val parent: LatestPhotoAnimAction) : () -> Unit {
    override fun invoke() {
        parent.activity.isLatestPhotoAnimating = false
    }
}
