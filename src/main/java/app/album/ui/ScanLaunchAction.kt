/*
 * When invoked, launches a coroutine in the owner activity's scope that loads photos through
 * StoragePermissionHelper.
 */
package app.album.ui

import kotlinx.coroutines.launch

class ScanLaunchAction(
    private val owner: ScanOwner
) : () -> Unit {
    override fun invoke() {
        owner.activity.scope.launch {
            StoragePermissionHelper.loadPhotosWithPermission(owner.activity)
        }
    }
}
