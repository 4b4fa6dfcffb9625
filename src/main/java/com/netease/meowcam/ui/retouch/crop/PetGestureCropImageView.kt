package com.netease.meowcam.ui.retouch.crop

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import com.yalantis.ucrop.view.GestureCropImageView

/**
 * uCrop's gesture crop view that can keep the user's framing across a reload: after
 * setEnableInvalidate(false), the next picture loaded is placed with the matrix the current one
 * had (rescaled when its size differs) instead of being fitted anew, so cropping the full-size
 * original cuts the same area that was framed on the preview.
 */
class PetGestureCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GestureCropImageView(context, attrs, defStyleAttr) {

    private var enableInvalidate = true
    private val keptMatrix = Matrix()
    private var keptWidth = 0
    private var keptHeight = 0

    fun setEnableInvalidate(enable: Boolean) {
        enableInvalidate = enable
        if (!enable) {
            val bitmap = viewBitmap
            keptMatrix.set(mCurrentImageMatrix)
            keptWidth = bitmap?.width ?: 0
            keptHeight = bitmap?.height ?: 0
        }
    }

    override fun onImageLaidOut() {
        val bitmap = viewBitmap
        if (!enableInvalidate && bitmap != null && keptWidth > 0 && keptHeight > 0) {
            mCurrentImageMatrix.set(keptMatrix)
            mCurrentImageMatrix.preScale(keptWidth / bitmap.width.toFloat(), keptHeight / bitmap.height.toFloat())
            imageMatrix = mCurrentImageMatrix
            enableInvalidate = true
            return
        }
        super.onImageLaidOut()
    }
}
