/*
 * Shows the most recent photo in the latestPhoto image view, or a gallery placeholder when there
 * is no path. A non-empty path is loaded through the activity's image loader at the view's pixel
 * size. When that size isn't known yet, the request waits until layout. When the bitmap arrives,
 * the view is resized and given a border. If the holder asks for animation and none is running,
 * the activity's isLatestPhotoAnimating flag is raised and a scale animation plays; another load
 * can animate only after that flag is cleared.
 */
package app.ui.main

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import app.init.ViewIds
import com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px as getDimensionPx
import com.netease.meowcam.R
import com.netease.meowcam.ui.main.MainActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

internal fun loadLatestPhoto(holder: MainActivity.LatestPhotoHolder, photoPath: String?) {
    val activity = holder.activity
    // TextUtils.isEmpty is true for both null and "", so this branch covers a missing path and
    // leaves only non-empty paths below. The placeholder is 32dp with no border.
    if (TextUtils.isEmpty(photoPath)) {
        val layoutParams = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).layoutParams
        layoutParams.width = getDimensionPx(activity, 32)
        layoutParams.height = getDimensionPx(activity, 32)
        activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).layoutParams = layoutParams
        activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).borderWidth = 0
        activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).setImageResource(R.mipmap.camera_icon_shutter_gallery)
        return
    }

    val imageView = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)
    // A view that has been laid out but still has a pending layout request counts as not ready,
    // because its current width and height may still change.
    if (!ViewCompat.isLaidOut(imageView) || imageView.isLayoutRequested) {
        // The view's size is needed for loading, so wait until it has been laid out
        imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Removing the listener first makes it one-shot, so later layout passes, including
                // the one caused by the resize in the callback, don't start another load.
                v.removeOnLayoutChangeListener(this)
                val imageLoader = activity.imageLoader()
                // The early return above guarantees a non-empty path, so the !! cannot throw here.
                val photoUrl = photoPath!!
                // After loading, the view shrinks from the 32dp placeholder size to 28dp and gets
                // a 2dp border.
                val callback = object : (Bitmap) -> Unit {
                    override fun invoke(bitmap: Bitmap) {
                        val layoutParams = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).layoutParams
                        layoutParams.width = getDimensionPx(activity, 28)
                        layoutParams.height = getDimensionPx(activity, 28)
                        activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).layoutParams = layoutParams
                        activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)?.borderWidth = getDimensionPx(activity, 2)
                        activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)?.setImageBitmap(bitmap)
                        // Raising the flag before the animation starts keeps a second load from
                        // stacking another scale animation on top of a running one.
                        if (holder.animate && !activity.isLatestPhotoAnimating) {
                            activity.isLatestPhotoAnimating = true
                            val imageView = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)
                            // This scales the view from 1.0 to 1.25. On this deferred path the
                            // final argument is built from the activity, while the immediate path
                            // builds it from the holder.
                            MainActivity.playScaleAnimation(
                                activity,
                                imageView,
                                1.0f,
                                1.25f,
                                LatestPhotoAnimAction(activity),
                            )
                        }
                    }
                }
                // Width and height are read inside the layout callback, so the loader gets the
                // measured size instead of the zero a view reports before layout.
                imageLoader.loadUrlWithListener(
                    photoUrl,
                    callback,
                    w = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).width,
                    h = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).height,
                )
            }
        })
    } else {
        // The view already has a settled size, so loading starts at once using its current width
        // and height.
        val imageLoader = activity.imageLoader()
        val photoUrl = photoPath!!
        val callback = object : (Bitmap) -> Unit {
            override fun invoke(bitmap: Bitmap) {
                val layoutParams = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).layoutParams
                layoutParams.width = getDimensionPx(activity, 28)
                layoutParams.height = getDimensionPx(activity, 28)
                activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).layoutParams = layoutParams
                activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)?.borderWidth = getDimensionPx(activity, 2)
                activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)?.setImageBitmap(bitmap)
                if (holder.animate && !activity.isLatestPhotoAnimating) {
                    activity.isLatestPhotoAnimating = true
                    val imageView = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto)
                    MainActivity.playScaleAnimation(
                        activity,
                        imageView,
                        1.0f,
                        1.25f,
                        LatestPhotoAnimator(holder),
                    )
                }
            }
        }
        imageLoader.loadUrlWithListener(
            photoUrl,
            callback,
            w = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).width,
            h = activity.findViewById<QMUIRadiusImageView>(ViewIds.latestPhoto).height,
        )
    }
}
