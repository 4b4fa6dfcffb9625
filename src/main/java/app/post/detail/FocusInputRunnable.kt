/*
 * Runnable that finds the activity's ViewIds.inputContent EditText and shows the soft keyboard for
 * it when run.
 */
package app.post.detail

import android.widget.EditText
import app.init.ViewIds
import app.util.common.showSoftInput
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class FocusInputRunnable(private val activity: PostDetailActivity) : Runnable {

    override fun run() {
        with(activity) {
            val editText = findViewById<EditText>(ViewIds.inputContent)
            showSoftInput(activity, editText)
        }
    }
}
