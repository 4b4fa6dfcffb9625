/*
 * Builds the crop tab when invoked. It creates a CropView, attaches it to the crop layout
 * container and hands its image and overlay views to the RetouchCropView tab. Every crop button is
 * then wired to a click handler. Finally, it renders the filter tab's current filter into a bitmap
 * through PetGPUImageView, which reports back via FilterApplyCallback. The single
 * RetouchCropCallback built here is shared by the load listener.
 */
package app.retouch

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.editor.crop.CropConfirmClickListener
import app.editor.crop.CropLoadListener
import unnamed.RetouchCropClickHandler
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.editor.crop.CropView
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchFilterView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.crop.RetouchCropView

/** Configure the crop tab: wire CropView, default crop mode button, confirm
 *  crop, then apply initial filter to PetGPUImageView. */
class CropTabSetupAction(val host: RetouchHost) : () -> Unit {
    override fun invoke() {
        val controller = host
        val cropView = CropView(controller.activity, null)
        // The view is added to the layout hidden; nothing in this method makes it visible.
        cropView.setVisibility(View.INVISIBLE)
        controller.activity.findViewById<android.widget.FrameLayout>(ViewIds.cropViewLayout).addView(cropView)

        val tabView = controller.activity.findViewById<RetouchTabView>(ViewIds.retouchTabView)
        val callback = RetouchCropCallback(this, cropView)

        val crop = tabView.findViewById<View>(ViewIds.retouchCropTab) as RetouchCropView
        // The tab and the CropView now share the same image and overlay objects, so the tab's
        // buttons act on the view added above.
        crop.cropImageView = cropView.getCropImageView()
        crop.overlayView = cropView.getOverlayView()
        val image = crop.cropImageView
        if (image != null) {
            // Rotation is disabled and only scaling is allowed; the load listener is attached only
            // when an image view exists.
            image.setRotateEnabled(false)
            image.setScaleEnabled(true)
            image.setTransformImageListener(CropLoadListener(crop, callback, cropView))
        }
        val overlay = crop.overlayView
        // The overlay starts in mode 1, while the free button is the one highlighted below.
        overlay?.setFreestyleCropMode(1)

        val cropBack = crop.findViewById<LinearLayout>(ViewIds.rotate)
        setPressAlphaDefault(cropBack)
        // One handler class serves every button, told apart by an integer code: 0 for the rotate
        // button, 1 for free, 2 to 6 for the 1:1, 3:4, 4:3, 9:16 and 16:9 buttons, and 7 for
        // close.
        setClickListenerWithDefaults(cropBack, callback = RetouchCropClickHandler(0, crop))

        val free = crop.findViewById<LinearLayout>(ViewIds.cropFree)
        crop.highlight(free)
        setClickListenerWithDefaults(free, callback = RetouchCropClickHandler(1, crop))

        setClickListenerWithDefaults(crop.findViewById<LinearLayout>(ViewIds.crop11), callback = RetouchCropClickHandler(2, crop))
        setClickListenerWithDefaults(crop.findViewById<LinearLayout>(ViewIds.crop34), callback = RetouchCropClickHandler(3, crop))
        setClickListenerWithDefaults(crop.findViewById<LinearLayout>(ViewIds.crop43), callback = RetouchCropClickHandler(4, crop))
        setClickListenerWithDefaults(crop.findViewById<LinearLayout>(ViewIds.crop916), callback = RetouchCropClickHandler(5, crop))
        setClickListenerWithDefaults(crop.findViewById<LinearLayout>(ViewIds.crop169), callback = RetouchCropClickHandler(6, crop))

        val close2 = crop.findViewById<FrameLayout>(ViewIds.cropClose)
        setPressAlphaDefault(close2)
        setClickListenerWithDefaults(close2, callback = RetouchCropClickHandler(7, crop))

        val done2 = crop.findViewById<FrameLayout>(ViewIds.cropDone)
        setPressAlphaDefault(done2)
        // Confirm uses its own listener with the CropView instead of a numeric code.
        setClickListenerWithDefaults(done2, callback = CropConfirmClickListener(crop, controller.activity, cropView))

        val activity = controller.activity
        val filterTab = activity.findViewById<View>(ViewIds.retouchFilterTab) as RetouchFilterView
        val initFilter = filterTab.getNewGPUImageFilter()
        val petImageView = activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        // The bitmap with the filter applied arrives asynchronously in FilterApplyCallback, which
        // receives this action.
        petImageView.getBitmapAppliedFilters(initFilter, FilterApplyCallback(this))
    }
}
