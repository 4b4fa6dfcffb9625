/*
 * Turns each Resource from pet/detail into screen state on CatProfileActivity: the loading dialog,
 * the empty view, a toast or the filled profile fields. It reads and clears the activity's
 * mIsFirstLoad flag. Only the first successful load switches later failures from the empty view to
 * a toast.
 */
package com.netease.meowcam.ui.dorlevik.manage.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.widget.EmptyView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the pet's profile as pet/detail returns it. The loading dialog only covers the first
 * load; a failed first load (or a missing pet) shows the empty view, whose button closes the
 * screen.
 */
class ProfileResultObserver(private val activity: CatProfileActivity) : Observer<Resource<PetInfo>> {

    override fun onChanged(it: Resource<PetInfo>) {
        when (it.status) {
            ResourceStatus.LOADING -> {
                // Reloads after a successful first load run without a dialog.
                if (activity.mIsFirstLoad) {
                    activity.showLoadingDialog()
                }
            }
            ResourceStatus.ERROR -> {
                activity.dismissLoadingDialog()
                if (activity.mIsFirstLoad) {
                    showEmpty(activity.getString(R.string.chat_error_tips))
                } else {
                    activity.showToastDefault(it.message.toString())
                }
            }
            ResourceStatus.SUCCESS -> {
                activity.dismissLoadingDialog()
                val pet = it.data
                // A missing pet keeps mIsFirstLoad true, so a later failure still shows the empty
                // view.
                if (pet == null) {
                    showEmpty("猫咪不存在")
                    return
                }
                activity.mIsFirstLoad = false
                activity.findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
                bind(pet)
            }
        }
    }

    private fun showEmpty(tips: String) {
        activity.findViewById<EmptyView>(R.id.emptyView).apply {
            setTipsText(tips)
            setBtnText("返回")
            setBtnVisible(true)
            visibility = View.VISIBLE
        }
    }

    private fun bind(pet: PetInfo) {
        // One formatter serves both dates, in the default locale.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        activity.imageLoader.loadUrl(pet.avatar.orEmpty(), activity.findViewById<ImageView>(R.id.avatar), R.drawable.ic_comm_none_avatar)
        activity.findViewById<TextView>(R.id.nickname).text = pet.name.orEmpty()
        // birthday and firstday are seconds
        activity.findViewById<TextView>(R.id.birthday).text =
            if (pet.birthday > 0) format.format(Date(pet.birthday * 1000)) else ""
        // Codes other than 1 and 2 leave the field blank.
        activity.findViewById<TextView>(R.id.gender).text = when (pet.gender) {
            1 -> "女孩"
            2 -> "男孩"
            else -> ""
        }
        activity.findViewById<TextView>(R.id.breedText).text = pet.breed.orEmpty()
        // Null, zero or negative adopt times show nothing; otherwise the seconds are multiplied by
        // 1000 to give the Date's milliseconds.
        activity.findViewById<TextView>(R.id.catDateText).text =
            pet.adoptTime?.takeIf { time -> time > 0 }?.let { time -> format.format(Date(time * 1000)) }.orEmpty()
        // Nulls and empty parts are dropped, and a city equal to its province shows once: province
        // and city both "A" give "A", while "A" and "B" give "A B".
        activity.findViewById<TextView>(R.id.region).text =
            listOfNotNull(pet.province, pet.city).filter { p -> p.isNotEmpty() }.distinct().joinToString(" ")
    }
}
