/*
 * Receives fetched launch-screen banners and preloads each banner image on the IO dispatcher,
 * inside the activity's lifecycle scope. Images load at the size of the launch-screen background
 * view. The list is then stored as JSON under the launch_screen_banners preference.
 */
package app.launchscreen

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.init.ViewIds
import app.log.putPreference
import com.netease.meowcam.model.LaunchScreenBanner
import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.common.toJson

class BannerListCallback(
    private val activity: LaunchScreenActivity,
    private val bannerSource: BooleanRef
) : (List<LaunchScreenBanner>) -> Unit {

    override fun invoke(banners: List<LaunchScreenBanner>) {
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Preload every banner image; stop without saving as soon as one fails to load
                for (banner in banners) {
                    // bannerSource picks which image each banner uses: imgExtra when its element
                    // is true, img otherwise.
                    val imgUrl: String = if (bannerSource.element) banner.imgExtra else banner.img
                    val bitmap = activity.imageLoader().loadBitmapSync(
                        activity,
                        imgUrl,
                        activity.findViewById<ImageView>(ViewIds.launchScreenBg).width,
                        activity.findViewById<ImageView>(ViewIds.launchScreenBg).height
                    )
                    if (bitmap == null) {
                        // Returning from withContext here skips the save below, so the stored
                        // banner list keeps its earlier value whenever any image fails to load.
                        return@withContext
                    }
                }
                // An empty list stores an empty string. A null result from toJson also stores an
                // empty string.
                if (banners.isEmpty()) {
                    activity.putPreference("launch_screen_banners", "")
                } else {
                    activity.putPreference("launch_screen_banners", banners.toJson() ?: "")
                }
            }
        }
    }
}
