package app.emoji.produce

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.common.parseColorOrDefault as parseColorOrDefaultValue
import com.netease.meowcam.model.Emoji

/*
 * The template list's state as the click, download and selection steps read and write it, and the
 * one-letter RecyclerView member name the list code calls (getChildAdapterPosition).
 */

var EmojiListAdapter.selectedPosition: Int
    get() = getSelectedPositionValue()
    set(value) = setSelectedPositionValue(value)

var EmojiListAdapter.selectedEmoji: Emoji?
    get() = getSelectedEmojiValue()
    set(value) = setSelectedEmojiValue(value)

var EmojiListAdapter.autoSelectFirst: Boolean
    get() = getAutoSelectFirstValue()
    set(value) = setAutoSelectFirstValue(value)

var EmojiListAdapter.pendingEmoji: Emoji?
    get() = getPendingEmojiValue()
    set(value) = setPendingEmojiValue(value)

var EmojiListAdapter.pendingPosition: Int
    get() = getPendingPositionValue()
    set(value) = setPendingPositionValue(value)

val EmojiListFragment.mEmojiListAdapter: EmojiListAdapter
    get() = getEmojiListAdapterValue()

var EmojiListFragment.firstSelectDone: Boolean
    get() = getFirstSelectDoneValue()
    set(value) = setFirstSelectDoneValue(value)

fun RecyclerView.L(child: View?): Int = if (child == null) RecyclerView.NO_POSITION else getChildAdapterPosition(child)

/** Runs action after delayMillis on the main thread, while the fragment's view is there. */
fun Fragment.runDelayed(delayMillis: Long, action: () -> Unit) {
    view?.postDelayed({ if (isAdded) action() }, delayMillis)
}

// EmojiBoundaryCallback2's state as its load-more request (EmojiBoundaryCallback) reads and writes it.
val EmojiBoundaryCallback2.context: android.content.Context
    get() = getContextValue()

val EmojiBoundaryCallback2.apiService: app.net.MeowApi
    get() = getApiServiceValue()

val EmojiBoundaryCallback2.db: com.netease.meowcam.db.AppDatabase
    get() = getDbValue()

val EmojiBoundaryCallback2.uiScope: kotlinx.coroutines.CoroutineScope
    get() = getUiScopeValue()

val EmojiBoundaryCallback2.tagId: Long
    get() = getTagIdValue()

var EmojiBoundaryCallback2.page: Int
    get() = getPageValue()
    set(value) = setPageValue(value)

var EmojiBoundaryCallback2.loading: Boolean
    get() = getLoadingValue()
    set(value) = setLoadingValue(value)

/** The templates of a page marked downloaded or not (EmojiFileUtils). */
fun markDownloadedEmojis(context: android.content.Context, emojis: List<Emoji>): List<Emoji> =
    EmojiFileUtils.markDownloadedEmojis(context, emojis)

/** The editor a sticker goes onto, as CustomStickerAddAction reads it. */
val StickerSelectAction.editView: com.netease.meowcam.ui.emoji.EmojiEditView
    get() = getEditViewValue()

/** The guide step's overlay and where it sits, as PanelListener reads them. */
val SpotlightWrapper.parent: android.view.ViewGroup
    get() = getParentValue()

val SpotlightWrapper.container: android.widget.FrameLayout?
    get() = getContainerValue()

/** The screen density of a view (its pictures are drawn at it). */
fun getScreenDensity(view: android.view.View): Int = view.resources.displayMetrics.densityDpi

/** A "#rrggbb" colour of a template text, or the default colour. */
fun parseColorOrDefault(color: String?): Int = color.parseColorOrDefaultValue()
