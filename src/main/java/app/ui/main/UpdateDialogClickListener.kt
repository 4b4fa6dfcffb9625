/*
 * Handles a tap on the update dialog's button. It opens config.url with ACTION_VIEW, optionally
 * finishes the activity, and always dismisses the dialog.
 */
package app.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.netease.meowcam.model.UpdateConfig
import app.ui.main.UpdateDialog

internal class UpdateDialogClickListener(
    private val dialog: UpdateDialog,
    private val activity: Activity,
    private val config: UpdateConfig,
    private val finishOnClick: Boolean
) :
    (View) -> Unit {
    override fun invoke(v: View) {
        val dataUri = Uri.parse(config.url)
        val intent = Intent(Intent.ACTION_VIEW, dataUri)
        val activities = activity.packageManager.queryIntentActivities(intent, 0)
        val resolveInfo = activities
        // The intent is started only if at least one activity resolves it. When none does, nothing
        // is launched and ActivityNotFoundException cannot occur.
        if (resolveInfo != null && resolveInfo.size > 0) {
            activity.startActivity(intent)
        }
        // The activity is finished when finishOnClick is true, whether or not the URL could be
        // opened.
        if (finishOnClick) {
            activity.finish()
        }
        dialog.dismiss()
    }
}
