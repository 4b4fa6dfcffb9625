package app.ui.main

import com.netease.meowcam.ui.main.MainActivity
import java.lang.ref.WeakReference

class WeakMainActivityCallback(target: MainActivity, private val flag: Boolean, private val time: Long) : f4.a.a {
    /**
     * The activity is held weakly. If it has already been collected, a() does nothing.
     */
    private val weakTarget = WeakReference(target)
    override fun a() {
        weakTarget.get()?.startRecording(flag, time)
    }
}
