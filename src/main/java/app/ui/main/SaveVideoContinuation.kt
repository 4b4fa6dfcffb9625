/*
 * Marks the activity as saving, then posts event 27 on the default EventBus only if the shared
 * flag is set when run is called.
 */
package app.ui.main

import org.greenrobot.eventbus.EventBus
import app.text.AppHelper
import com.netease.meowcam.ui.main.MainActivity
import kotlin.jvm.internal.Ref

class SaveVideoContinuation(private val owner: MainActivity, private val flag: Ref.BooleanRef) {

    fun run() {
        MainActivity.setSavingState(owner, true)
        if (flag.element) AppHelper.postEvent(27, null, EventBus.getDefault())
    }
}
