package app.emoji.produce

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.model.Emoji

/*
 * The template list's state as the click, download and selection steps read and write it, and the
 * one-letter RecyclerView / LayoutManager member names the list code calls (getChildAdapterPosition,
 * scrollToPosition, findLastVisibleItemPosition, getItemCount).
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

fun RecyclerView.s0(position: Int) = scrollToPosition(position)

fun GridLayoutManager.y(): Int = findLastVisibleItemPosition()

fun GridLayoutManager.I(): Int = itemCount

/** Runs action after delayMillis on the main thread, while the fragment's view is there. */
fun Fragment.runDelayed(delayMillis: Long, action: () -> Unit) {
    view?.postDelayed({ if (isAdded) action() }, delayMillis)
}
