package app.emoji.produce

import android.content.Context
import android.view.View
import app.base.BaseActivity
import app.database.model.Resource
import app.net.MeowApi
import app.util.common.isNarrowScreen
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.model.EmojiAttachment
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The emoji maker's lambdas were split out of the screen and name its parts under other names:
 * these holders, aliases and receiver forms join them to the classes that do the work (the screen,
 * EmojiProduceViewModel, MeowApi's emoji calls, the template attachment fields, the guide).
 */

/** The screen, as the template, tag and page callbacks hold it. */
class ProduceActivityHolder(val activity: EmojiProduceActivity)

/** The screen, as the save and photo callbacks hold it. */
class ProduceActionHost(val activity: EmojiProduceActivity)

/** The screen, as the guide callbacks hold it. */
class ProduceSpotlightHandler(val owner: EmojiProduceActivity)

/** Switches the bottom sheet to the photo tab. */
class ChosePhotoTabClickListener(val act: EmojiProduceActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        act.selectedTab.m(EmojiProduceActivity.TabState.PHOTO_TAB)
    }
}

/** Runs the hide action's follow-up once the sticker chooser is hidden. */
class ProduceCallbackInvoker(private val owner: StickerChooseHideAction) : () -> Unit {
    override fun invoke() {
        owner.updateEmojiTextTemplate()
    }
}

/** Where the newbie guide was opened from. */
enum class ProduceTab { HOME, RETOUCHING }

typealias EmojiSelectCallback = EmojiSelectListener
typealias ContextRepoDbService = EmojiProduceViewModel
typealias EmojiUtils = EmojiFileUtils
typealias LoadMoreRequest = EmojiBoundaryCallback
typealias DeferredBitmapListener = BitmapConsumer<android.graphics.Bitmap>
typealias PostDeleteHandler = SpotlightController

/**
 * Applies a template to the editor: reads its config (parseEmojiCoroutine) on the main thread; the
 * emoji itself is returned, or null when it can't be read.
 */
object EmojiUtil {
    suspend fun parseEmoji(activity: EmojiProduceActivity, emoji: Emoji, data: android.net.Uri?): Any? =
        withContext(Dispatchers.Main) {
            try {
                activity.isParsing = true
                activity.setLoading(true)
                activity.template = null
                activity.mEmoji = EmojiProduceActivity.EmojiRef(emoji.id)
                activity.parseEmojiCoroutine(emoji)
                // No folder or no readable config.json: nothing was applied.
                if (activity.template == null) throw java.io.FileNotFoundException(emoji.md5)
                emoji
            } catch (e: Exception) {
                e.printStackTrace()
                activity.isParsing = false
                activity.savePending = false
                activity.updateEditState()
                null
            }
        }
}

fun showTip(activity: BaseActivity, resId: Int) = activity.showErrorToast(activity.getString(resId))

fun Context.isNarrowScreen(): Boolean = this.isNarrowScreen

fun <T> Resource.Companion.failure(message: String?): Resource<T> = Resource.error(message)

fun <T> TextOptionObserver<T>.update(value: T) = onChanged(value)

// MeowApi's emoji calls under the names the emoji steps use.
fun MeowApi.fetchEmojiList(tagId: Long, pageIndex: Int, pageSize: Int) = getEmojiList(tagId, pageIndex, pageSize)

fun MeowApi.fetchEmojis(tagId: Long, pageIndex: Int, pageSize: Int) = getEmojiList(tagId, pageIndex, pageSize)

fun MeowApi.fetchEmojiTags() = getEmojiTags()

/** Reports the emoji made (event type 7 with its id). */
fun MeowApi.requestEmojiAsync(type: Int, value: String) = reportEvent(type, value)

// EmojiProduceViewModel's dependencies under the names the emoji steps use.
val EmojiProduceViewModel.context: Context
    get() = getContextValue()

val EmojiProduceViewModel.apiService: MeowApi
    get() = getApiServiceValue()

val EmojiProduceViewModel.api: MeowApi
    get() = getApiServiceValue()

val EmojiProduceViewModel.database: com.netease.meowcam.db.AppDatabase
    get() = getDatabaseValue()

// A template text's fields under the names ParseTextEmojiContinuation reads.
val EmojiAttachment.textColor: String?
    get() = color

val EmojiAttachment.strokeColor: String?
    get() = borderColor

val EmojiAttachment.strokeEnabled: Boolean?
    get() = border

val EmojiAttachment.scale: Float
    get() = w

val EmojiAttachment.rotation: Float
    get() = angle

/** The guide step now shown. */
val SpotlightController.guide: GuideStep
    get() = GuideStep(currentWrapper)

/** Moves the guide on (SpotlightController.advance). */
fun SpotlightController.next() = advance()

/** The guide controller a step hands on to. */
val SpotlightController.owner: SpotlightController
    get() = this

/** Shows the step (its spotlight fades in). */
fun SpotlightWrapper.advance() = startFadeIn()

suspend fun SpotlightNextCoroutine.invokeSuspend() = invoke()

/** A guide step as the template callback asks about it. */
class GuideStep(private val wrapper: SpotlightWrapper) {
    val isShowing: Boolean
        get() = wrapper.isActive

    fun show() = wrapper.startFadeIn()
}

/** The follow-up of a saved GIF under the names SaveEmojiCoroutine reads. */
internal val LaunchFollowUp.outer: LaunchFollowUp
    get() = this

internal val LaunchFollowUp.saveFile: java.io.File
    get() = outputFile

/** The save progress dialog and screen the save steps read. */
internal val SaveGifJob.progressDialog: app.ui.main.LoadingDialog
    get() = owner.progressDialog

internal val SaveGifJob.activity: EmojiProduceActivity
    get() = owner.activity

suspend fun EmojiDataFetcher.invokeSuspend() = fetch()

fun setGone(view: View) {
    view.visibility = View.GONE
}

internal fun SaveEmojiCoroutine.invoke() = invokeSuspend()
