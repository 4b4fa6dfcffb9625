/*
 * Supplies full-size photo pages to a ViewPager, one inflated view per PreviewPhoto, and forwards
 * taps and long presses to the given callbacks. Each page shows a loading animation over a
 * placeholder while ImageLoader fetches the photo. On success the placeholder goes away and the
 * PinchImageView gets scale type 1; on failure the error view appears instead. The adapter keeps
 * the pager's primary page in currentView and runs pendingCallback once, at the next primary-page
 * call.
 */
package app.preview.photo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import app.database.model.PreviewPhoto
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.widget.PinchImageView

internal class PhotoPagerAdapter(
    private val imageLoader: ImageLoader,
    private val photos: List<PreviewPhoto>,
    private val onItemClick: () -> Unit,
    private val onItemLongClick: () -> Unit
) : PagerAdapter() {

    var currentView: View? = null
    var pendingCallback: (() -> Unit)? = null

    override fun getCount(): Int {
        return photos.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page object is the root view returned by instantiateItem, so comparing the view
        // with the object is enough.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = LayoutInflater.from(container.context).inflate(R.layout.item_preview_photo_pager, container, false)
        // The view is added to the container here because PagerAdapter expects instantiateItem to
        // add it.
        container.addView(imageView)
        imageView.findViewById<View>(ViewIds.photo).setClickListenerWithDefaults {
            onItemClick()
        }
        imageView.findViewById<View>(ViewIds.photo).setOnLongClickListener {
            onItemLongClick()
            // Returning true consumes the long press, so it is not also handled as a click.
            true
        }
        // Puts the page in its loading state: error view hidden, animation restarted from progress
        // 0, placeholder shown.
        imageView.findViewById<LinearLayout>(ViewIds.errorView).gone()
        imageView.findViewById<LottieAnimationView>(ViewIds.loadingView).progress = 0f
        imageView.findViewById<LottieAnimationView>(ViewIds.loadingView).playAnimation()
        imageView.findViewById<LinearLayout>(ViewIds.place).visible()
        val imagePath = photos[position].path
        val imageView1 = imageView.findViewById<PinchImageView>(ViewIds.photo)
        // Both callbacks look up views inside this page's own layout, so a result changes only the
        // page that started the load.
        imageLoader.loadUrlWithCallbacks(imagePath, imageView1, R.drawable.ic_icon_picture_erro, onReadyAction = {
            imageView.findViewById<LottieAnimationView>(ViewIds.loadingView).cancelAnimation()
            imageView.findViewById<LinearLayout>(ViewIds.place).gone()
            imageView.findViewById<PinchImageView>(ViewIds.photo).setScaleType(1)
        }, onFailedAction = {
            imageView.findViewById<LinearLayout>(ViewIds.errorView).visible()
            imageView.findViewById<LottieAnimationView>(ViewIds.loadingView).cancelAnimation()
            imageView.findViewById<LinearLayout>(ViewIds.place).gone()
        })
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        this.currentView = obj as View
        // pendingCallback runs after currentView is updated and is then cleared, so it runs at
        // most once per assignment.
        if (this.pendingCallback != null) {
            this.pendingCallback!!()
            this.pendingCallback = null
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged.
        return POSITION_NONE
    }

}
