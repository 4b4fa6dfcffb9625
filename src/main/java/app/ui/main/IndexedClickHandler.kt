/*
 * Click handler that selects the MainActivity tab at the index fixed at construction.
 */
package app.ui.main

import android.view.View
import com.netease.meowcam.ui.main.MainActivity

class IndexedClickHandler(val activity: MainActivity, val index: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        MainActivity.selectTab(activity, index)
    }
}
