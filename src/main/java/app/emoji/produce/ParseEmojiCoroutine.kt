/*
 * Loads an emoji template from the app's files directory and rebuilds the edit view from it. It
 * first removes stickers that an earlier template added and hides the keyboard. Then, on the IO
 * dispatcher, it reads config.json from the directory named by the emoji's md5, parses it, stores
 * it as the activity's template and sorts its attachments by type code. A coroutine on the
 * activity scope then adds the emoji attachments, parses the text attachments on IO, adds the
 * image attachments, calls finishParse and clears isParsing. If the directory is missing or
 * parsing yields null, it returns early and leaves template and isParsing unchanged.
 */
package app.emoji.produce

import app.init.ViewIds
import app.retouch.sticker.StickerView2
import app.util.common.fromJson
import app.util.common.hideSoftInput as hideKeyboard
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.model.EmojiAttachment
import com.netease.meowcam.model.EmojiTemplate
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import com.netease.meowcam.ui.retouch.text.StrokeEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

suspend fun EmojiProduceActivity.parseEmojiCoroutine(emoji: Emoji) {
    val stickerView = findViewById<EmojiEditView>(ViewIds.stickerView)
    val stickerLayout = stickerView.findViewById<StickerLayoutView>(ViewIds.stickerLayout)
    // Remove the stickers that a previous template added
    if (!stickerLayout.stickers.isEmpty()) {
        val stickers = stickerLayout.stickers
        val emojiStickers = ArrayList<StickerView2>()
        // Template stickers are gathered first and removed afterwards, so the list is never
        // changed while it is being iterated. Each one gets onDismiss before it is removed.
        for (sticker in stickers) {
            if (sticker.wayAddSticker == StickerView2.WayAddSticker.TEMPLATE) {
                emojiStickers.add(sticker)
            }
        }
        for (sticker in emojiStickers) {
            sticker.onDismiss()
        }
        stickers.removeAll(emojiStickers)
    }
    hideKeyboard(stickerView.context, stickerView.textEditContainer?.findViewById<StrokeEditText>(
        ViewIds.textEditView))
    withContext(Dispatchers.IO) {
        val emojiDir = filesDir.absolutePath + File.separator + "emoji" + File.separator +
                emoji.md5
        if (!File(emojiDir).exists()) {
            return@withContext
        }
        val inputStream = FileInputStream(File(emojiDir, "config.json"))
        val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
        val bufferedReader = BufferedReader(inputStreamReader)
        val stringBuilder = StringBuffer()
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            stringBuilder.append(line)
        }
        inputStream.close()
        inputStreamReader.close()
        bufferedReader.close()
        val emojiTemplate = fromJson(stringBuilder.toString(), EmojiTemplate::class.java)
        if (emojiTemplate == null) {
            return@withContext
        }
        template = emojiTemplate
        val emojiAttachments = ArrayList<EmojiAttachment>()
        val textAttachments = ArrayList<EmojiAttachment>()
        val imageAttachments = ArrayList<EmojiAttachment>()
        for (attachment in emojiTemplate.attachments.orEmpty()) {
            val type = attachment.type
            if (type == 1) {
                emojiAttachments.add(attachment)
            } else if (type == 2) {
                textAttachments.add(attachment)
            } else if (type == 3) {
                imageAttachments.add(attachment)
            }
        }
        // This work runs as a separate coroutine on scope, so the function returns once the
        // template is parsed, without waiting for the attachments to be added.
        scope.launch {
            addEmojiAttachments(emojiAttachments, emojiDir)
            withContext(Dispatchers.IO) {
                parseTexts(textAttachments)
            }
            addImageAttachments(imageAttachments, emojiDir)
            finishParse()
            isParsing = false
        }
    }
}
