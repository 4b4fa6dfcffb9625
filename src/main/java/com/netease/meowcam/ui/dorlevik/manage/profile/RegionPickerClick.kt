/*
 * Opens the address picker preselected with the loaded pet's province and city. On a choice it
 * logs the event and sends only those two fields through updatePet, with ActionResultObserver
 * reporting the outcome.
 */
package com.netease.meowcam.ui.dorlevik.manage.profile

import android.view.View
import app.dialog.Picker
import app.dorlevik.breed.ActionResultObserver
import app.log.Logger
import com.umeng.analytics.MobclickAgent

/**
 * Picks the pet's province and city and sends them to pet/update.
 */
class RegionPickerClick(private val activity: CatProfileActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Null while pet/detail has not loaded, in which case both preselections are null.
        val pet = CatProfileActivity.getViewModel(activity).petDetail.value?.data
        Picker.AddressPicker(activity).apply {
            selectedProvince = pet?.province
            selectedCity = pet?.city
            onAddressSelected = { province, city ->
                val params = mapOf("info" to "地区")
                Logger.logInfo("[report event] eventId miao_cat_info_update params $params")
                MobclickAgent.onEventObject(activity, "miao_cat_info_update", params)
                // updatePet's last two slots are the API's province and city
                CatProfileActivity.getViewModel(activity)
                    .updatePet(null, null, null, null, null, null, province, city)
                    .observe(activity, ActionResultObserver(activity))
            }
            showAddressPicker()
        }
    }
}
