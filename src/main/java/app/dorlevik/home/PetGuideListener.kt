/*
 * Observes a load of pet details. On success it reports an analytics view event and shows a
 * two-button guide dialog. On error it shows the resource message as a toast, and it ignores other
 * statuses. The dialog title uses the name of the pet passed in, while the body uses the counts
 * from the loaded data. Each button gets a FollowGuideClick bound to this listener: index 0 for
 * the first button and 1 for the second.
 */
package app.dorlevik.home

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus as Status
import app.dialog.TwoBtnDialog
import app.log.logInfo
import com.netease.meowcam.model.PetInfo
import com.umeng.analytics.MobclickAgent
import unnamed.FollowGuideClick

class PetGuideListener(
    private val petInfo: PetInfo,
    @JvmField val fragment: DorleVikFragment
) : Observer<Resource<PetInfo>> {
    /**
     * The pet the guide is about (read by FollowGuideClick).
     */
    @JvmField
    val pet: PetInfo = petInfo

    override fun onChanged(resource: Resource<PetInfo>) {
        when (resource.status) {
            Status.SUCCESS -> {
                val petNickName = petInfo.name
                // A name longer than five characters is cut to its first five, so a ten-character
                // name shows only its first half.
                val displayName = if (petNickName != null && petNickName.isNotEmpty() && petNickName.length > 5) {
                    petNickName.substring(0, 5)
                } else {
                    petNickName
                }
                // This shadows the constructor's petInfo, so from here on the name means the
                // loaded data. Counts appear only with at least 30 photos and 10 videos: 40 and 12
                // shows the counts, while 40 and 5 falls back to the fixed text.
                val petInfo = resource.data as PetInfo?
                val totalContent = if (petInfo == null || petInfo.photoCount < 30 || petInfo.videoCount < 10) {
                    "查看Ta成长中的全部照片和视频"
                } else {
                    "查看全部${petInfo?.photoCount}张照片和${petInfo?.videoCount}个视频"
                }
                // The !! needs the fragment to be attached when the data arrives.
                val activity = fragment.activity!!
                logInfo("[report event] eventId miao_fo_guide_view params null")
                MobclickAgent.onEvent(activity, "miao_fo_guide_view")
                TwoBtnDialog.showDialog(
                    activity,
                    "关注$displayName,您可以",
                    "$totalContent\n随时看到它最新上传的喵时光内容",
                    "立即关注",
                    false,
                    FollowGuideClick(0, this),
                    "我再想想",
                    FollowGuideClick(1, this)
                )
            }
            Status.ERROR -> {
                // toString on a null message yields the text "null".
                fragment.showToast(resource.message.toString())
            }
            else -> Unit
        }
    }
}
