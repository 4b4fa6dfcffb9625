/*
 * Starts saving the current photo: it shows a loading dialog, then runs DownloadImageJob in the
 * view model's scope, with a MediaScanCallback for the saved file.
 */
package app.album.ui

import app.post.detail.DownloadImageJob
import kotlinx.coroutines.launch

internal class DownloadAction(
    val owner: DownloadPhotoAction
) : () -> Unit {

    override fun invoke() {
        with(owner) {
            with(activity) {
                showLoadingDialog()

                val downloadPath = photos[currentIndex].path
                // Nothing is launched when viewModel or its scope is null.
                viewModel?.scope?.launch {
                    DownloadImageJob(
                        photos[currentIndex].mine,
                        owner.activity, downloadPath,
                        MediaScanCallback(this@DownloadAction)
                    ).run()
                }
            }
        }
    }
}
