/*
 * Shows the first banner of a successful banner-list result on the retouching screen and reports
 * the display as an analytics event. The banner is stored on the activity, and then its cover
 * image, next icon and title views are shown or hidden depending on whether the banner has an
 * image and a title. The enclosing banner frame is then made visible. A click action is attached
 * that carries a sort label, and the same label is logged and sent.
 */
package app.retouch

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.log.Logger
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.BannerList
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.umeng.analytics.MobclickAgent

class BannerObserver<T>(val activity: PhotoRetouchingActivity) : Observer<Resource<BannerList>> {
    override fun onChanged(resource: Resource<BannerList>) {
        // Results that are not SUCCESS leave the current banner and views untouched.
        if (resource.status != ResourceStatus.SUCCESS) return
        // Only the first banner is used, and null data, a null list or an empty list do nothing.
        resource.data?.banners?.getOrNull(0)?.let { banner ->
            activity.banner = banner
            if (banner.img.isNullOrEmpty()) {
                activity.findViewById<QMUIRadiusImageView>(ViewIds.bannerCover).gone()
                // With no image, the next icon is shown in place of the cover, but the title check
                // below can hide it again.
                activity.findViewById<ImageView>(ViewIds.bannerNextIcon).visible()
            } else {
                activity.findViewById<QMUIRadiusImageView>(ViewIds.bannerCover).visible()
                activity.findViewById<ImageView>(ViewIds.bannerNextIcon).gone()
                // The default album drawable is passed along with the URL and the cover view.
                activity.imageLoader().loadUrl(banner.img, activity.findViewById(ViewIds.bannerCover), R.drawable.ic_album_default_pic)
            }
            if (banner.title.isEmpty()) {
                activity.findViewById<LinearLayout>(ViewIds.titleContainer).gone()
                activity.findViewById<TextView>(ViewIds.bannerTitle).gone()
                // The next icon is also hidden here, so a banner with neither image nor title
                // shows no icon.
                activity.findViewById<ImageView>(ViewIds.bannerNextIcon).gone()
            } else {
                activity.findViewById<LinearLayout>(ViewIds.titleContainer).visible()
                activity.findViewById<TextView>(ViewIds.bannerTitle).apply {
                    visible()
                    text = banner.title
                }
            }
            activity.findViewById<FrameLayout>(ViewIds.topicBanner).visible()

            // The label records which parts are present. Image and title give the first label, and
            // a title alone gives the second. Every other case, including no image and no title,
            // gives the third.
            val sort = when {
                !banner.img.isNullOrEmpty() && banner.title.isNotEmpty() -> "图标+文字"
                banner.title.isNotEmpty() -> "文字"
                else -> "图标"
            }
            // The click action gets the same label, the banner and this observer.
            activity.findViewById<LinearLayout>(ViewIds.topicBannerView).setClickListenerWithDefaults(
                action = TopicBannerClickAction(sort, banner, this)
            )
            // The path value is fixed for this screen, and the sort value matches the click
            // action's label.
            val params = mapOf<String, Any>("sort" to sort, "path" to "修图页")
            Logger.log("[report event] eventId topic_yunying_show params $params")
            MobclickAgent.onEventObject(activity, "topic_yunying_show", params)
        }
    }
}
