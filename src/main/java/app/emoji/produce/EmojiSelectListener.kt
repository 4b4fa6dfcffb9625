/*
 * Callback for a chosen emoji, which may be null, or a cancelled choice.
 */
package app.emoji.produce

import com.netease.meowcam.model.Emoji

interface EmojiSelectListener {
    fun onEmojiSelected(emoji: Emoji?)

    fun onCancel()
}
