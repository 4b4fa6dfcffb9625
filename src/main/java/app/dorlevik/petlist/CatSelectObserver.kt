/*
 * Turns the loading states of a pet list into UI changes on CatSelectActivity. LOADING shows the
 * loading dialog, and ERROR dismisses it and shows the message in a toast. SUCCESS dismisses the
 * dialog and rebuilds the adapter rows as unselected items. It then marks the pets whose ids
 * appear in activity.selectedCatIds and refreshes the list.
 */
package app.dorlevik.petlist

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity

class CatSelectObserver(val activity: CatSelectActivity) : Observer<Resource<List<PetInfo>>>{

    override fun onChanged(it: Resource<List<PetInfo>>?) {
        // A null resource throws here.
        when (it!!.status) {
            ResourceStatus.SUCCESS -> {
                activity.dismissLoadingDialog()
                activity.apply {
                    mCatSelectAdapter.apply {
                        val selectedCatIds = activity.selectedCatIds
                        mItemData.clear()
                        // Null data yields an empty list, for which the adapter shows no rows and
                        // no footer.
                        mItemData += (it.data ?: emptyList()).map {
                            PetSelectAdapter.PetSelectItem(it, false)
                        }
                        // Without selectedCatIds, every row stays unselected.
                        if (selectedCatIds != null) {
                            mItemData.forEach {
                                if (it.petInfo.id in selectedCatIds) {
                                    it.isSelected = true
                                }
                            }
                        }
                    }.notifyDataSetChanged()
                }
            }
            ResourceStatus.ERROR -> {
                activity.dismissLoadingDialog()
                // A null message is shown as the text "null".
                activity.showToastDefault("${it.message}")
            }
            ResourceStatus.LOADING -> {
                activity.showLoadingDialog()
            }
        }
    }
}
