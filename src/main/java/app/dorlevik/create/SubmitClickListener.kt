/*
 * Submits the create form on click. It reads the nickname text, avatar path, birthday and gender,
 * hides the keyboard, and then starts syncPetInfo. Its LiveData is observed with a new
 * CreateResultObserver tied to the activity's lifecycle.
 */
package app.dorlevik.create

import android.view.View
import android.widget.EditText
import app.init.ViewIds
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity

class SubmitClickListener(val activity: CatCreateActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val nickName = activity.findViewById<EditText>(ViewIds.nickname).text.toString()
        val avatarPath = activity.avatarImagePath.value
        // An unset birthday falls back to 2020-01-01, and an unset gender falls back to 1.
        val birthday = activity.birthdayDate.value ?: "2020-01-01"
        val genderValue = activity.gender.value ?: 1
        activity.hideKeyboard(activity.findViewById(ViewIds.nickname))
        activity.viewModel.syncPetInfo(avatarPath, nickName, birthday, genderValue)
            .observe(activity, CreateResultObserver(this))
    }
}
