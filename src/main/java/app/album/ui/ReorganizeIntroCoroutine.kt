/*
 * Switches the bar from its guide view to its reorganize view. The reorganize layout is placed one
 * height above its spot and slides down into it, while the guide layout slides down by its own
 * height. The animated icon is then loaded and started. After 300 ms the callback runs and the
 * bar's postHide is called.
 */
package app.album.ui

import android.graphics.drawable.Animatable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import com.netease.meowcam.ui.album.AutoReorganizeBar
import com.netease.meowcam.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

class ReorganizeIntroCoroutine(private val bar: AutoReorganizeBar, private val callback: () -> Unit) {
    suspend fun run(scope: CoroutineScope) {
        // Move reorganize layout above its bounds
        bar.findViewById<ConstraintLayout>(ViewIds.reorganizeLayout).translationY = -1f * bar.findViewById<ConstraintLayout>(ViewIds.reorganizeLayout).height

        // Slide guide layout out and reorganize layout in
        bar.translate(bar.findViewById<LinearLayout>(ViewIds.guideLayout), 0f, 1f * bar.findViewById<LinearLayout>(ViewIds.guideLayout).height)
        // A reorganize layout 120 px tall starts at translationY -120 and animates to 0.
        bar.translate(bar.findViewById<ConstraintLayout>(ViewIds.reorganizeLayout), -1f * bar.findViewById<ConstraintLayout>(ViewIds.reorganizeLayout).height, 0f)

        bar.mImageLoader.loadDrawable(R.mipmap.camera_tips_gallerysettle_icon, bar.findViewById<ImageView>(ViewIds.reorganizingIcon), 0) { drawable ->
            bar.findViewById<ImageView>(ViewIds.reorganizingIcon).setImageDrawable(drawable)
            (drawable as Animatable).start()
        }

        // The shadow is parked one full width to the left of its resting place.
        bar.findViewById<ImageView>(ViewIds.shadow).translationX = -1f * bar.findViewById<ImageView>(ViewIds.shadow).width
        delay(300L)
        callback()
        bar.postHide()
    }
}
