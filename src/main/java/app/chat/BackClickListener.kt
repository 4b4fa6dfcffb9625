/*
 * Forwards a click on any view to the activity's back-press handling.
 */
package app.chat

import android.view.View
import com.netease.meowcam.ui.im.ChatActivity

class BackClickListener(private val activity: ChatActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
