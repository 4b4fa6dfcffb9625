package app.retouch

import android.graphics.Bitmap
import android.view.View
import app.base.BaseActivity
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView

/** Handles a filter-applied bitmap: forwards it to the tab view's bitmap
 *  callback, then wires the beauty tab listener. */
class BeautyBitmapHandler(
    private val beautyTab: RetouchBeautyView,
    val tabView: RetouchTabView,
    private val activity: BaseActivity,
    private val petImageView: PetGPUImageView
) : (Bitmap) -> Unit {
    /** The beauty panel, reset after its result went to the photo (TabResetAction). */
    val editor: RetouchBeautyView
        get() = beautyTab

    override fun invoke(bitmap: Bitmap) {
        // The tab view's callback, if set, receives the bitmap first. The beauty listener is then
        // set again on every call, replacing the previous one.
        val callback = tabView.getBitmapCallback()
        callback?.invoke(bitmap)
        val beautyFragment = beautyTab.findViewById<View>(ViewIds.retouchBeautyTab) as RetouchBeautyView
        val beautyCallback = BeautyListener(this)
        beautyFragment.setBeautyListener(beautyCallback)
    }
}
