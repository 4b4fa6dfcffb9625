package com.netease.meowcam.ui.retouch.crop

import android.content.Context
import android.util.AttributeSet
import com.yalantis.ucrop.view.OverlayView

/**
 * uCrop's crop frame; a fixed ratio keeps the frame's corners from being dragged.
 */
class PetOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OverlayView(context, attrs, defStyleAttr) {

    fun setIsFixedRatio(fixed: Boolean) {
        setFreestyleCropMode(if (fixed) FREESTYLE_CROP_MODE_DISABLE else FREESTYLE_CROP_MODE_ENABLE)
    }
}
