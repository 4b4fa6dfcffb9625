/*
 * Permission request that holds the main activity only weakly. Both grant and proceed start
 * recording with the stored flag and time if the activity still exists. Cancel does nothing.
 */
package app.ui.main

import com.netease.meowcam.ui.main.MainActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

class WeakMainActivityCallback(target: MainActivity, private val flag: Boolean, private val time: Long) : GrantableRequest {
    private val weakTarget = WeakReference(target)
    override fun grant() {
        weakTarget.get()?.startRecording(flag, time)
    }

    override fun proceed() {
        grant()
    }

    override fun cancel() {
    }
}
