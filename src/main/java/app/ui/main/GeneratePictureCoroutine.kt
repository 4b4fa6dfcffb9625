/*
 * Two follow-ups to a saved shot. savePictureCoroutine wraps its arguments in GenerateTask and
 * PostSaveAction and runs SavePictureCoroutine on them. generatePictureCoroutine updates the
 * capture record, the counter, the saving flag and the thumbnail on the activity, then may show
 * the widget guide.
 */
package app.ui.main

import app.appwidget.WidgetGuideDialog
import app.log.getPreference
import app.log.putPreference
import com.netease.meowcam.ui.main.GenerateCallback
import com.netease.meowcam.ui.main.MainActivity

/**
 * The picture that GenerateCallback just saved, with the background effects chosen for it.
 */
class GenerateTask(
    val generateCallback: GenerateCallback,
    val bokehBlur: Boolean,
    val eyeLight: Boolean,
    val eyeBig: Boolean
)

/**
 * Hands a saved picture to the background bokeh service (SavePictureCoroutine).
 */
class PostSaveAction(val generateTask: GenerateTask)

/**
 * Queues the saved picture for the background effects (bokeh, eye light, big eyes): a BokehTask
 * row is stored and BokehService is started with it.
 */
suspend fun savePictureCoroutine(generateCallback: GenerateCallback, bokehBlur: Boolean, eyeLight: Boolean, eyeBig: Boolean) {
    /**
     * The three effect flags are passed through unchanged in this order: bokeh blur, eye light,
     * big eyes.
     */
    SavePictureCoroutine(PostSaveAction(GenerateTask(generateCallback, bokehBlur, eyeLight, eyeBig))).run()
}

/**
 * After a shot was saved to the album: records the capture, refreshes the album thumbnail and may
 * offer the home-screen widget (after 5 captures, see WidgetGuideDialog).
 */
suspend fun generatePictureCoroutine(activity: MainActivity) {
    val now = System.currentTimeMillis()
    // A failure to record the capture time is only printed, and the counter, flag and thumbnail
    // steps still run.
    try {
        insertCaptureTime(activity.mViewModel, now)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The stored count starts at 0 when absent, so the first capture stores 1.
    putPreference(activity, "capture_times", getPreference(activity, "capture_times", 0) + 1)
    // The saving flag is cleared before the thumbnail refresh and the dialog.
    activity.saving = false
    activity.refreshLatestPhoto(true)
    // No dialog is attempted on an activity that is already finishing.
    if (!activity.isFinishing) {
        WidgetGuideDialog().showIfNeeded(activity, activity.supportFragmentManager, false)
    }
}
