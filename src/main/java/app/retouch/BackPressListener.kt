/*
 * Click handler that passes a view tap on to the retouching activity's back-press handling.
 */
package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity

class BackPressListener(private val activity: PhotoRetouchingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.onBackPressed()
    }

}
