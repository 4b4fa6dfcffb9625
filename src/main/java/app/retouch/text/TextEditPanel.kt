/*
 * @JvmField in nested objects makes these static fields that hold the very StickerView2 constants,
 * so identity and equality checks match under either name.
 */
package app.retouch.text

import app.retouch.sticker.StickerView2

/**
 * The text editor of the sticker layers: how the text being typed is added — WayAddSticker.TEMPLATE
 * (a template's text edited in place) or CUSTOMIZE (the user's own) — the sticker ways of
 * StickerView2.
 */
object TextEditPanel {
    object WayAddSticker {
        @JvmField
        val TEMPLATE = StickerView2.WayAddSticker.TEMPLATE

        @JvmField
        val CUSTOMIZE = StickerView2.WayAddSticker.CUSTOMIZE
    }
}
