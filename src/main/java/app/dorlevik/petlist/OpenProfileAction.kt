/*
 * Handles a tap on a pet by logging and reporting an analytics event, then opening that pet's
 * profile screen for a result.
 */
package app.dorlevik.petlist

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity
import com.umeng.analytics.MobclickAgent
import app.text.AppHelper

class OpenProfileAction(private val activity: CatManageActivity) : (PetInfo) -> Unit {
    override fun invoke(pet: PetInfo) {
        val context: FragmentActivity = activity
        val petId = pet.petId
        val params = HashMap<String, Any>()
        // A fixed path value is sent with every event from this action.
        params["path"] = "猫咪列表页"
        AppHelper.logConcatWithMap("[report event] eventId ", "miao_cat_info_view", " params ", params)
        MobclickAgent.onEventObject(context, "miao_cat_info_view", params)
        val intent = Intent(context, CatProfileActivity::class.java)
        intent.putExtra("pet_id", petId)
        // The target extra is put explicitly as a null String.
        intent.putExtra("target", null as String?)
        // The result comes back to the activity's onActivityResult under request code 1002.
        context.startActivityForResult(intent, 1002)
    }
}
