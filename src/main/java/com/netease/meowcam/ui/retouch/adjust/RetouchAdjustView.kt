/*
 * Shows the adjust options in a horizontal list, with one shared slider for whichever option is
 * picked. init must run once before any other use. It fills the adapter with five options and
 * hands this view to the option, slider, touch and reset handlers. Close and done both clear the
 * selection before calling onClose or onConfirm.
 */
package com.netease.meowcam.ui.retouch.adjust

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.widget.FilterAdjustBar
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import retouch.adjust.option.AdjustOptionAdapter
import retouch.adjust.option.OptionSelectHandler
import retouch.adjust.option.ProgressChangeHandler
import retouch.adjust.option.ProgressVisibilityHandler
import retouch.adjust.option.ResetClickHandler

/**
 * The "编辑" panel: brightness, contrast, saturation, sharpen and vignette, one slider at a time.
 * Picking an option hands its filter to onApply; the slider reports through onProgressChanged.
 */
class RetouchAdjustView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * One adjustment: its filter starts neutral and value is the slider position last left on it
     * (-1..1, or 0..1 for sharpen and vignette).
     */
    data class Option(
        val title: String,
        val iconRes: Int,
        val filter: GPUImageFilter,
        var value: Float = 0f,
        var selected: Boolean = false
    )

    var onHide: (() -> Unit)? = null
    var onApply: ((String, GPUImageFilter, Float) -> Unit)? = null
    var onProgressChanged: ((Float, Int) -> Unit)? = null
    var onCompare: ((Boolean) -> Unit)? = null
    var onConfirm: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    /** Slider progress last reported, copied to the selected option when the drag ends. */
    var progress = 0f

    /**
     * Assigned only in init; clearSelection throws if it runs before init.
     */
    internal lateinit var adjustAdapter: AdjustOptionAdapter

    /**
     * Looked up on every access rather than stored; !! throws if the layout has no slider.
     */
    val seekBar: FilterAdjustBar
        get() = findViewById(ViewIds.seekBar)!!

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_retouch_adjust, this)
    }

    fun init(imageLoader: ImageLoader?) {
        // Without a loader, a new ImageLoader is made so the adapter always has one.
        adjustAdapter = AdjustOptionAdapter(imageLoader ?: ImageLoader(), OptionSelectHandler(this))
        adjustAdapter.options.addAll(defaultOptions())
        val list = findViewById<RecyclerView>(ViewIds.adjustList)!!
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adjustAdapter

        // The slider and its value label start hidden.
        seekBar.visibility = View.GONE
        seekBar.progressListener = ProgressChangeHandler(this)
        seekBar.touchListener = ProgressVisibilityHandler(this)
        findViewById<View>(ViewIds.progressValue)?.visibility = View.GONE
        // onCompare is read at press time, so it may be set after init.
        findViewById<RetouchCompareView>(ViewIds.adjustCompare)?.onCompareListener = { onCompare?.invoke(it) }

        findViewById<View>(ViewIds.resetAdjust)?.setClickListener(action = ResetClickHandler(this))
        findViewById<View>(ViewIds.adjustClose)?.setPressAlpha()
        findViewById<View>(ViewIds.adjustClose)?.setClickListener {
            // The selection is cleared before the callback, so the panel returns to the same
            // resting state whether it is closed or confirmed.
            clearSelection()
            onClose?.invoke()
        }
        findViewById<View>(ViewIds.adjustDone)?.setPressAlpha()
        findViewById<View>(ViewIds.adjustDone)?.setClickListener {
            clearSelection()
            onConfirm?.invoke()
        }
    }

    private fun clearSelection() {
        adjustAdapter.options.forEach { it.selected = false }
        // Any row's flag may have changed, so the whole list is redrawn.
        adjustAdapter.notifyDataSetChanged()
        // The slider and compare button are hidden along with the selection.
        seekBar.visibility = View.GONE
        findViewById<View>(ViewIds.adjustCompare)?.visibility = View.GONE
    }

    /**
     * The option icon by name; while the app has no such drawable, a platform icon stands in
     * (the option list needs a real drawable for each row).
     */
    private fun icon(name: String): Int = resources.getIdentifier(name, "drawable", context.packageName)
        .takeIf { it != 0 } ?: when (name) {
            "ic_retouch_adjust_lightness" -> android.R.drawable.ic_menu_day
            "ic_retouch_adjust_contrast" -> android.R.drawable.ic_menu_view
            "ic_retouch_adjust_saturation" -> android.R.drawable.ic_menu_gallery
            "ic_retouch_adjust_sharpen" -> android.R.drawable.ic_menu_edit
            else -> android.R.drawable.ic_menu_crop
        }

    /**
     * In GPUImage, brightness 0, contrast 1 and saturation 1 leave the image unchanged, and
     * sharpen 0 adds no sharpening. The vignette is centred at (0.5, 0.5) in black. The strip
     * lists the options in this order.
     */
    private fun defaultOptions() = listOf(
        Option("亮度", icon("ic_retouch_adjust_lightness"), GPUImageBrightnessFilter(0f)),
        Option("对比度", icon("ic_retouch_adjust_contrast"), GPUImageContrastFilter(1f)),
        Option("饱和度", icon("ic_retouch_adjust_saturation"), GPUImageSaturationFilter(1f)),
        Option("锐化", icon("ic_retouch_adjust_sharpen"), GPUImageSharpenFilter(0f)),
        Option("暗角", icon("ic_retouch_adjust_vignette"),
            GPUImageVignetteFilter(PointF(0.5f, 0.5f), floatArrayOf(0f, 0f, 0f), 0.7f, 0.75f))
    )
}
