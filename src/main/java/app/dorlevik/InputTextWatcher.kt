/*
 * Syncs the comment view model's text with the input on every edit, warns at the 100-character
 * cap, refreshes the send state, and sets the hint to the moment text or a default string.
 */
package app.dorlevik

import android.text.Editable
import android.text.TextWatcher
import com.netease.meowcam.R

internal class InputTextWatcher(
        private val fragment: CommentDialog
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        fragment.requireMomentViewModel().commentText = s.toString()

        //限制输入字数100
        if (s.toString().length == 100) {
            // The toast fires only when the length is exactly 100, so each edit that lands on 100
            // shows it again.
            fragment.showToast("最多输入100字", 1)
        }

        fragment.updateSendState(fragment.requireMomentViewModel().commentText.toString())

        //动态输入框hint
        fragment.inputContent.hint = if (fragment.momentViewModel.momentText.isNotEmpty()) fragment.requireMomentViewModel().momentText else fragment.getString(
                R.string.post_detail_input_hint)
    }

    override fun beforeTextChanged(
            s: CharSequence?, start: Int, count: Int,
            after: Int
    ) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
