/*
 * Displays the gender held in the activity's gender LiveData: 1 shows girl, and null or any other
 * value shows boy. It then marks the field as selected and rechecks whether the next step is
 * allowed.
 */
package app.dorlevik.create

import android.widget.TextView
import androidx.lifecycle.Observer
import app.init.ViewIds
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity

class GenderObserver(private val activity: CatCreateActivity) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        val textView = activity.findViewById<TextView>(ViewIds.gender)
        textView.text = if (value != null && value == 1) "女孩" else "男孩"
        val view = activity.findViewById<TextView>(ViewIds.gender)
        view.isSelected = true
        activity.updateNextState()
    }
}
