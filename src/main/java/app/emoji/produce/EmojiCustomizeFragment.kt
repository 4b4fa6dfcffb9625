/*
 * Shows the emoji customize menu with text, sticker and back cards. Each card forwards its tap to
 * a callback that the host sets. The layout depends on screen width. When asked whether a child is
 * loading, the fragment pops the activity's back stack and reports false.
 */
package app.emoji.produce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.util.common.isNarrowScreen
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.netease.meowcam.R
import kotlinx.android.synthetic.main.fragment_emoji_customize.view.*

class EmojiCustomizeFragment : BaseFragment() {

    // These callbacks are optional. A card tapped before its callback is set does nothing.
    var onTextSelected: (() -> Unit)? = null
    var onStickerSelected: (() -> Unit)? = null
    var onBackSelected: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View
        // A narrow screen gets fragment_emoji_customize, and any other screen gets
        // fragment_emoji_customize_short.
        if (this.requireContext().isNarrowScreen) {
            view = inflater.inflate(R.layout.fragment_emoji_customize, container, false)
        } else {
            view = inflater.inflate(R.layout.fragment_emoji_customize_short, container, false)
        }
        view.textCard.setPressAlphaDefault()
        view.textCard.setClickListenerWithDefaults { onTextSelected?.invoke() }
        view.stickerCard.setPressAlphaDefault()
        view.stickerCard.setClickListenerWithDefaults { onStickerSelected?.invoke() }
        view.customizeEmojiBack.setPressAlphaDefault()
        view.customizeEmojiBack.setClickListenerWithDefaults { onBackSelected?.invoke() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Calling this has a side effect: it pops the back stack every time, then answers false.
    override fun isChildLoading(): Boolean {
        popFragment()
        return false
    }

    fun popFragment() {
        // This does nothing when the fragment is not attached to an activity.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onReleaseResources() {
    }
}
