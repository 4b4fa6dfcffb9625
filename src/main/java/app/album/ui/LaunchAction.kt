/*
 * Launches SaveSuccessCoroutine in the activity's view-model scope, found through three owner
 * links, and does nothing when viewModel or scope is null.
 */
package app.album.ui

import kotlinx.coroutines.launch

internal class LaunchAction(
    val owner: MediaScanCallback
) : Function0<Unit> {

    override fun invoke() {
        val parentActivity = owner.owner.owner.activity
        parentActivity.viewModel?.scope?.launch { SaveSuccessCoroutine(this@LaunchAction).saveSuccess() }
    }
}
