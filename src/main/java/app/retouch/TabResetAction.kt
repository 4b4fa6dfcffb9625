package app.retouch

import com.netease.meowcam.ui.retouch.RetouchTabView

internal class TabResetAction(private val owner: BeautyBitmapHandler) : () -> Unit {
    override fun invoke() {
        // The beauty panel is reset first, then the tab view.
        owner.beautyTab.reset()
        owner.tabView.reset()
    }
}
