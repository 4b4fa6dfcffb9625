/*
 * Opens the cat-creation screen from the activity held by the given RetouchSaveObserver, passing
 * 1002.
 */
package app.retouch

import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity

class OpenCatCreateAction(private val context: RetouchSaveObserver) : Function0<Unit> {
    override fun invoke() {
        CatCreateActivity.startCatCreate(context.activity, 1002)
    }
}
