package app.crop.ui

import com.netease.meowcam.ui.common.OvalCropView

class CropStyle {
    var maskPadding = 0
    var strokeWidth = 10f
    // 0xC8000000
    var strokeColor = -0x38000000
    var cropX: Float = 0f
    var cropY: Float = 0f
    /** The zoom range of the picture under the crop frame. */
    var minScale: Float = 1f
    var maxScale: Float = 4f
    /**
     * Each instance starts as a rectangle, the same value as defaultShape.
     */
    var shape: OvalCropView.Shape = OvalCropView.Shape.RECTANGLE

    companion object {
        val defaultShape = OvalCropView.Shape.RECTANGLE
    }
}
