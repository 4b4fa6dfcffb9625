/*
 * Makes a chosen emoji the activity's current one. On the first choice it advances or starts the
 * spotlight guide, then clears the other pages' selections, resets the sticker view and parses the
 * emoji on the IO dispatcher. Parsing starts only while savePending is false, and a null result
 * ends loading and shows a failure tip.
 */
package app.emoji.produce

import app.init.ViewIds
import app.log.getPreference
import app.util.common.isNarrowScreen
import com.netease.meowcam.R
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.ui.emoji.EmojiEditView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiSelectListenerImpl(private val host: ProduceActivityHolder) : EmojiSelectListener {
    override fun onEmojiSelected(emoji: Emoji?) {
        emoji?.let {
            // Both guide checks depend on selectedEmoji still being null, so they must run before
            // it is assigned below.
            if (host.activity.selectedEmoji == null) {
                host.activity.spotlight?.let {
                    if (it.guide.isShowing) {
                        it.next()
                    }
                }
            }

            // on the first selection, start the newbie guide unless it has already been shown
            if (host.activity.selectedEmoji == null && host.activity.mode == 1) {
                // Inside this mode-1 branch the mode != 1 test is false, so a guide is built only
                // when both preference flags are false; with home false and retouching true, none
                // is created.
                if (!host.activity.getPreference("newbie_guide_from_home", false)
                    && (!host.activity.getPreference(
                        "newbie_guide_from_retouching",
                        false
                    ) || host.activity.mode != 1)
                ) {
                    if (!host.activity.isNarrowScreen()) {
                        // collapse the bottom sheet if it is expanded
                        host.activity.bottomSheet?.let {
                            if (it.state == 3) {
                                it.state = 4
                            }
                        }
                    }
                    host.activity.spotlight =
                        SpotlightController(
                            host.activity,
                            host.activity.getSpotlightTarget(),
                            SpotlightWrapper.RETOUCHING
                        )
                }
                // Shows whichever controller exists, whether just built or left over from earlier.
                host.activity.spotlight?.let { it.guide.show() }
            }

            host.activity.selectedEmoji = it
            host.activity.mEmojiPageAdapter.fragments.forEach { f ->
                f.selectedEmoji = null
                // Pages whose adapter already holds this emoji keep their row state, while every
                // other page loses auto-select, its pending position and its selection.
                if (it != f.mEmojiListAdapter.selectedEmoji) {
                    f.mEmojiListAdapter.autoSelectFirst = false
                    f.mEmojiListAdapter.pendingPosition = -1
                    f.mEmojiListAdapter.clearSelectionMask()
                    f.mEmojiListAdapter.selectedEmoji = null
                }
            }
            host.activity.updateEditState()
            host.activity.findViewById<EmojiEditView>(ViewIds.stickerView).clearContent()
            // Because savePending is set before the launch, later selections skip parsing while
            // the flag stays true.
            if (!host.activity.savePending) {
                host.activity.savePending = true
                host.activity.updateEditState()
                val activity = host.activity
                activity.scope.launch {
                    withContext(Dispatchers.IO) {
                        EmojiUtil.parseEmoji(
                            activity,
                            it,
                            activity.intent.data
                        )
                    }?.let { holder ->
                        activity.emojiHolder = holder
                    } ?: run {
                        // Runs only when parseEmoji returns null, because the let block ends in an
                        // assignment and so yields Unit.
                        activity.setLoading(false)
                        showTip(activity, R.string.parse_fail_tips)
                    }
                }
            }
        }
    }

    override fun onCancel() {
        host.activity.setLoading(false)
    }
}
