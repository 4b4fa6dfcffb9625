package app.album.ui

import kotlinx.coroutines.launch

internal class LaunchAction(
    private val owner: MediaScanCallback
) : Function0<Unit> {

    override fun invoke() {
        val parentActivity = owner.getDownloadAction().getOwner().getActivity()
        // lifecycleScope cancels the save coroutine when the activity is destroyed.
        parentActivity.lifecycleScope.launch(block = SaveSuccessCoroutine(this))
    }
}
