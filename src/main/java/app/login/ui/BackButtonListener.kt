/*
 * Forwards a click on any view to the login screen's back handling.
 */
package app.login.ui

import android.view.View
import com.netease.meowcam.ui.login.LoginActivity

class BackButtonListener(val activity: LoginActivity): Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
