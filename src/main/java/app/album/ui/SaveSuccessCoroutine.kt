/*
 * On the main thread, shows the photo-saved success toast and closes the loading dialog of the
 * activity reached through the action's owner chain.
 */
package app.album.ui

import app.base.BaseActivity
import com.netease.meowcam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveSuccessCoroutine(
  private val action: LaunchAction
) {
  suspend fun saveSuccess() {
    withContext(Dispatchers.Main) {
      action.owner.owner.owner.activity.run {
        val content = getString(R.string.photo_save_success)
        showSuccessToast(content)
        dismissLoadingDialog()
      }
    }
  }
}
