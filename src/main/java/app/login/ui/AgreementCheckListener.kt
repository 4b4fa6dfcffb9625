/*
 * Hides the agreement tips group as soon as the agreement box is checked; unchecking leaves it as
 * is, and WechatLoginListener is what shows it again.
 */
package app.login.ui

import android.view.View
import android.widget.CompoundButton
import app.init.ViewIds
import com.netease.meowcam.ui.login.LoginActivity

class AgreementCheckListener(val activity: LoginActivity): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        if (checked) {
            val group = activity.findViewById<androidx.constraintlayout.widget.Group>(ViewIds.tipsGroup)
            group.visibility = View.GONE
        }
    }
}
