/*
 * Resizes the text-editing panel to the window's visible area on every global layout pass, and
 * turns the edited text into a sticker when that area grows back to full height. Each pass
 * measures the visible display frame and subtracts 44 dp. The first height and top it sees are
 * stored on the EmojiEditView as the full-height baseline. When the panel height changes and
 * reaches that baseline while the panel is showing, it hides the editor and keyboard, shows the
 * sticker layout, and posts a TextStickerCommit carrying the text and current options.
 */
package app.emoji.produce

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.BaseActivity
import app.init.ViewIds
import app.util.DensityUtils
import app.util.common.hideSoftInput as hideKeyboard
import com.netease.meowcam.R
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import com.netease.meowcam.ui.retouch.text.StrokeEditText

class KeyboardLayoutListener(
    private val editView: EmojiEditView,
    private val activity: BaseActivity,
    private val layoutParams: CoordinatorLayout.LayoutParams
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() { // 获取当前根视图在屏幕上显示的大小
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        // For example, a 2000 px visible frame at density 3 gives 2000 − 132 = 1868.
        val newHeight = visibleHeight - DensityUtils.dp2px(editView.context, 44)
        // The first pass sets the baseline. A later pass replaces it only if the stored frame top
        // was 0 and the current top is non-zero.
        if (editView.mFullHeight == 0) {
            editView.mFullHeight = newHeight
            editView.mVisibleFrameTop = r.top
        } else if (r.top != 0 && editView.mVisibleFrameTop == 0) {
            editView.mFullHeight = newHeight
            editView.mVisibleFrameTop = r.top
        }
        // Passes with an unchanged height do nothing. With a baseline of 1868, an open keyboard
        // that leaves 1068 only shrinks the panel; growing back to 1868 meets the full-height test
        // below.
        if (layoutParams.height != newHeight) {
            layoutParams.height = newHeight
            editView.mTextEditLayout!!.layoutParams = layoutParams
            // The keyboard has been hidden: turn the edited text into a sticker
            if (newHeight >= editView.mFullHeight && editView.mTextEditLayout!!.visibility == View.VISIBLE) {
                val setList = editView.mOnTextEditStateChanged
                setList?.invoke(1)
                val stickerLayout: StickerLayoutView =
                    editView.`_$_findCachedViewById`(ViewIds.stickerLayout) as StickerLayoutView
                stickerLayout.visibility = View.VISIBLE
                editView.mTextEditLayout!!.visibility = View.INVISIBLE
                hideKeyboard(
                    editView.context,
                    editView.mTextEditLayout!!.findViewById(ViewIds.textEditView)
                )
                val editView2: View = editView.mTextEditLayout!!.findViewById(ViewIds.textEditView)
                // An empty editor is filled with the edit_text string first, so the sticker is
                // built from that string instead of empty text.
                if (TextUtils.isEmpty((editView2 as StrokeEditText).text)) {
                    editView.mTextEditLayout!!.findViewById<StrokeEditText>(
                        ViewIds.textEditView
                    )
                        .setText(editView.resources.getString(R.string.edit_text))
                }
                val editView3: View = editView.mTextEditLayout!!.findViewById(ViewIds.textEditView)
                val text = (editView3 as StrokeEditText).text.toString()
                val options = editView.mTextEditOption.value!!
                // The commit runs 50 ms later on the view's queue, after this layout callback has
                // returned. mTextEditOption must already hold a value, or the !! above throws.
                editView.postDelayed(TextStickerCommit(editView, text, options), 50)
            }
        }
    }

}
