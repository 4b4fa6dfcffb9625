/*
 * Opens a one-column wheel for choosing the pet's gender, with boy listed first and girl second.
 */
package app.dorlevik.create

import android.view.View
import app.dialog.SingleColumnListener
import app.dialog.WheelPickerDialog
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity

class GenderDialogClick(val activity: CatCreateActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val wheelPickerDialog = WheelPickerDialog(activity)
        wheelPickerDialog.setTitle("性别")
        val genderList = arrayListOf("男孩", "女孩")
        wheelPickerDialog.setColumns(arrayOf<List<String>>(genderList))
        // A stored value of 1 preselects the second row (girl), while null or any other value
        // preselects the first; GenderSelectCallback maps the chosen row back to a value.
        wheelPickerDialog.setSelections(if (activity.gender.value != null && 1 == activity.gender.value) 1 else 0)
        wheelPickerDialog.setCallback(SingleColumnListener(GenderSelectCallback(this)))
        wheelPickerDialog.show()
    }
}
