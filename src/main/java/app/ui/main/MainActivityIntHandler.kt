/*
 * Forwards an Int callback result to MainActivity.handleIntResult for the captured activity.
 */
package app.ui.main

import com.netease.meowcam.ui.main.MainActivity

class MainActivityIntHandler(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        MainActivity.handleIntResult(activity, result)
    }
}
