/*
 * Click listener that passes the fixed index it was built with to MainActivity.onItemClick,
 * whichever view was clicked.
 */
package app.ui.main

import android.view.View
import com.netease.meowcam.ui.main.MainActivity

class MainActivityClickAction(private val activity: MainActivity, private val index: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        MainActivity.onItemClick(activity, index)
    }
}
