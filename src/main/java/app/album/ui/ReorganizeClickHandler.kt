/*
 * On a button click, runs the reorganize intro in the bar's UI scope and hands the callback
 * through.
 */
package app.album.ui

import android.view.View
import com.netease.meowcam.ui.album.AutoReorganizeBar
import kotlinx.coroutines.launch

class ReorganizeClickHandler(private val bar: AutoReorganizeBar, private val callback: () -> Unit) : (View) -> Unit {
    override fun invoke(button: View) {
        bar.mUIScope.launch {
            ReorganizeIntroCoroutine(bar, callback).run(this)
        }
    }
}
