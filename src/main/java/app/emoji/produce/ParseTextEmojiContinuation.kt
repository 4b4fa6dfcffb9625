/*
 * Places each attachment in order as a text sticker. For each one, it waits until the shared text
 * edit view stops drawing and marks it as drawing. It then applies the colors, stroke flag and
 * text on the main dispatcher. At the view's next layout it renders a bitmap and adds it as a
 * sticker with the attachment's position, scale and rotation. The isDrawing flag is the only
 * hand-off between iterations: it is set before the text changes and cleared after the sticker is
 * added, so attachments are placed one at a time. If the text view is not found, that attachment
 * is skipped.
 */
package app.emoji.produce

import android.view.View
import app.init.ViewIds
import app.util.common.parseColorOrDefault
import com.netease.meowcam.model.EmojiAttachment
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ParseTextEmojiContinuation(
    private val activity: EmojiProduceActivity,
    private val attachments: List<EmojiAttachment>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (attachment in attachments) {
            // Wait until the text view has finished rendering the previous emoji
            var textView: StrokeEditText?
            do {
                textView = activity.findViewById(ViewIds.textEditView)
            } while (textView != null && textView.isDrawing)

            if (activity.findViewById<StrokeEditText>(ViewIds.textEditView) != null) {
                // The flag is set before switching to the main dispatcher, so the next iteration's
                // wait loop holds until this attachment's sticker has been added.
                activity.findViewById<StrokeEditText>(ViewIds.textEditView).isDrawing = true
                val textColor = parseColorOrDefault(attachment.textColor)
                val strokeColor = parseColorOrDefault(attachment.strokeColor)
                // A null strokeEnabled counts as false.
                val enableStroke = attachment.strokeEnabled == true
                withContext(Dispatchers.Main) {
                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).setEnableStroke(enableStroke)
                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).setTextColor(textColor)
                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).setStrokeColor(strokeColor)
                    // A null text becomes an empty string, both for the stroke text and for the
                    // displayed text.
                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).setStrokeText(attachment.text ?: "")
                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).setText(attachment.text ?: "")
                    // The listener is registered after the text is set, so the width and bitmap it
                    // reads are taken once the new text has been laid out.
                    activity.findViewById<StrokeEditText>(ViewIds.textEditView)
                        .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // Removing itself first makes the listener run once, so later
                                // layout changes add no duplicate sticker.
                                view.removeOnLayoutChangeListener(this)
                                val measuredWidth =
                                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).measuredWidth
                                val bitmap =
                                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).createBitmap()
                                val style = StickerView.TextEditOption(textColor, strokeColor, enableStroke)
                                val stickerView = activity.findViewById<EmojiEditView>(ViewIds.stickerView)
                                val text =
                                    activity.findViewById<StrokeEditText>(ViewIds.textEditView).text.toString()
                                stickerView.addTextSticker(
                                    text,
                                    style,
                                    bitmap,
                                    measuredWidth,
                                    attachment.x,
                                    attachment.y,
                                    attachment.scale,
                                    attachment.rotation
                                )
                                // Clearing the flag releases the wait loop for the next
                                // attachment.
                                activity.findViewById<StrokeEditText>(ViewIds.textEditView).isDrawing = false
                            }
                        })
                }
            }
        }
    }
}
