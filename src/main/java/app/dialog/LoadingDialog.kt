/*
 * A translucent loading dialog that leaves the background undimmed and shows the loading layout.
 * It is cancelable only when asked, and it can be pinned near the top of the screen.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import app.log.Logger
import app.util.DensityUtils
import com.netease.meowcam.R

class LoadingDialog(
    context: Context,
    private val topHeight: Int = 0,
    private val cancelable: Boolean = false
) : AppCompatDialog(context, R.style.DialogTranslucent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        Logger.logInfo("ok topHeight :" + topHeight)
        // A topHeight of 0, the default, keeps the style's own placement.
        if (topHeight != 0) {
            //靠顶部显示，并上移21dp
            window?.setGravity(Gravity.TOP)
            val params = window?.attributes
            // With TOP gravity, y is the offset from the top edge. For example, if topHeight is
            // 200 and dpToPx gives 42 for 21dp, then y is 158.
            params?.y = topHeight - DensityUtils.dpToPx(context, 21)
        }

        // The default is false, so neither the back key nor an outside touch closes the dialog.
        setCancelable(cancelable)
        setContentView(R.layout.dialog_common_loading)
    }
}
