/*
 * Runs the follow-up steps after an emoji image is saved, reading the dialog, the activity and
 * both files from the LaunchFollowUp it holds. It fills the loading dialog's progress bar, and the
 * action attached to that animation opens the share screen. Meanwhile it starts an
 * EmojiDataFetcher in the view model's scope, reports an analytics event saying whether customized
 * image or text stickers were placed, and posts an event on the default EventBus. Last, it loads
 * photo data if the activity has none.
 */
package app.emoji.produce

import android.content.Intent
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.log.Logger
import app.retouch.sticker.LocalSticker
import app.retouch.sticker.StickerView2
import app.retouch.text.sticker.RetouchTextSticker
import app.ui.main.DismissThenRunAction
import app.ui.main.LoadingDialog as ProgressDialog
import app.text.AppHelper.postEvent
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.ui.retouch.ShareStickerActivity
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class SaveEmojiCoroutine(private val f: LaunchFollowUp)  {

    fun invokeSuspend() {
        val wayAddSticker: StickerView2.WayAddSticker =
            StickerView2.WayAddSticker.CUSTOMIZE
        val progressDialog: ProgressDialog = f.outer.job.progressDialog
        val activity: EmojiProduceActivity = f.outer.job.activity
        val progressBar = progressDialog.findViewById<ProgressBar>(ViewIds.progress)
        // Animates the bar up to its max. The wrapped lambda starts ShareStickerActivity with the
        // saved file under image_path and the temporary file under origin_image_path.
        progressDialog.animateProgress(
            progressBar.max,
            DismissThenRunAction(progressDialog) {
                val imagePath = f.saveFile.path
                val originImagePath = f.tempFile.path
                val settingIntent =
                    Intent(
                        activity,
                        ShareStickerActivity::class.java
                    )
                settingIntent.putExtra("image_path", imagePath)
                settingIntent.putExtra("origin_image_path", originImagePath)
                activity.startActivity(settingIntent)
            }
        )
        val service = activity.mViewModel
        // An activity with no mEmoji sends id 0 to the fetcher.
        val emojiId = activity.mEmoji?.emoji_id ?: 0L
        // The fetcher gets a fresh LiveData already set to LOADING, with both other fields null.
        val live = MutableLiveData<Resource<String>>()
        live.value = Resource(ResourceStatus.LOADING, null, null)
        // The fetch is launched in the view model's scope, so this method goes straight on to the
        // analytics report without waiting for it.
        service.scope.launch {
            val cancel = EmojiDataFetcher(
                live, service,
                emojiId
            )
            cancel!!.invokeSuspend()
        }
        val stickerView =
            activity.`_$_findCachedViewById`(ViewIds.stickerView) as EmojiEditView
        val layout =
            stickerView.`_$_findCachedViewById`(ViewIds.stickerLayout) as StickerLayoutView
        val paramsList = layout.stickers
        // Each key maps to one of two fixed labels: the first when at least one sticker of that
        // type was added in the CUSTOMIZE way, the second otherwise. Image stickers are the
        // LocalSticker instances and text stickers are the RetouchTextSticker ones. For example,
        // one CUSTOMIZE LocalSticker and no text stickers give the first label for custom_sticker
        // and the second for custom_text.
        val custom_sticker = mapOf(
            "custom_sticker" to if (paramsList.filterIsInstance<LocalSticker>()
                    .any({ it.wayAddSticker == wayAddSticker })
            ) "有" else "无",
            "custom_text" to if ((activity.`_$_findCachedViewById`(ViewIds.stickerView) as EmojiEditView)
                    .`_$_findCachedViewById`(ViewIds.stickerLayout)
                    .let { it as StickerLayoutView }.stickers
                    .filterIsInstance<RetouchTextSticker>()
                    .any({ it.wayAddSticker == wayAddSticker })
            ) "有" else "无"
        )
        Logger.logInfo("[report event] eventId emoji_save params $custom_sticker")
        MobclickAgent.onEventObject(activity, "emoji_save", custom_sticker)
        postEvent(1, null, EventBus.getDefault())
        // Photo data is loaded only when the activity counts no photos yet, and it goes through
        // the storage permission check.
        if (activity.mPhotoCount == 0) {
            StoragePermissionHelper.initPhotoDataWithPermissionCheck(activity)
        }
    }
}
