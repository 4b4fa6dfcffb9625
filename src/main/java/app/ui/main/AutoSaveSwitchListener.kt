/*
 * Forwards each toggle of the switch to the supplied callback first, then persists the new state
 * under the "auto_save_switch" preference.
 */
package app.ui.main

import android.content.Context
import app.log.putPreference
import com.suke.widget.SwitchButton

class AutoSaveSwitchListener(private val onChecked:(Boolean)->Unit,private val context: Context) :
    SwitchButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        onChecked(isChecked)
        context.putPreference("auto_save_switch", isChecked)
    }
}
