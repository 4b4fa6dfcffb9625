/*
 * Picks one use-guide message from usage statistics and shows it in the album screen's guide bar.
 * Preferences are read and written on the calling context and the show-day count runs on the IO
 * dispatcher. Only the bar update switches to the main thread. Checks run in priority order:
 * capture days, retouch count, photos in the selected folder, then the app-start flag. If none
 * applies, nothing is shown.
 */
package app.album.ui

import android.text.format.DateUtils
import android.view.View
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.netease.meowcam.ui.album.UseGuideBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class UseGuideCoroutine(
  private val activity: PhotoAlbumActivity
) {
  suspend fun showDorleVikUseGuide() {
    val message = activity.run {
      var message = ""
      // Enable the app-start guide once more than six days lie between the last two starts
      if (!getPreference("dorlevik_use_guide_app_start", false)) {
        // When both start-time keys are missing, the two defaults are nearly equal, so the flag
        // stays off.
        val newTime = getPreference("current_start_time", System.currentTimeMillis())
        val oldTime = getPreference("last_start_time", System.currentTimeMillis())
        // Six days is 6 × 86,400,000 = 518,400,000 ms; a gap of exactly that much does not
        // qualify, since the test is strict.
        if (newTime - oldTime > DateUtils.DAY_IN_MILLIS * 6) {
          putPreference("dorlevik_use_guide_app_start", true)
        }
      }
      val photoAlbumTypeDayStat = PhotoAlbumActivity.showDayGuideHelper(this@UseGuideCoroutine.activity)
      val showDays = photoAlbumTypeDayStat.scope.async(Dispatchers.IO) {
        photoAlbumTypeDayStat.countShowDays(DateUtils.DAY_IN_MILLIS)
      }.await()
      if (showDays > 25) {
        message = getString(R.string.use_guide_capture)
      } else if (getPreference("retouch_times", 0) > 10) {
        message = getString(R.string.use_guide_retouch)
      } else {
        // A null selected folder counts as zero photos.
        val photoAlbumNumber = folderAdapter.selectedFolder?.photoCount ?: 0
        if (photoAlbumNumber > 50) {
          message = getString(R.string.use_guide_photos)
        } else {
          if (getPreference("dorlevik_use_guide_app_start", false)) {
            message = getString(R.string.use_guide_app)
          } else {
            // Returns from showDorleVikUseGuide itself, not just the run block.
            return
          }
        }
      }
      message
    }
    withContext(Dispatchers.Main) {
      activity.run {
        val useGuideBar = findViewById<View>(ViewIds.miaotimeUseGuideBar) as UseGuideBar
        useGuideBar.setTitleText(message)
        // The offset runnable is posted only when the bar first becomes visible; a bar that is
        // already visible just gets the new text.
        if (useGuideBar.visibility != View.VISIBLE) {
          useGuideBar.visibility = View.VISIBLE
          useGuideBar.post(UseGuideOffsetRunnable(useGuideBar))
        }
      }
    }
  }
}
