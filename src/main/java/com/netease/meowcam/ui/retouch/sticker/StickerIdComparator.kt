/*
 * Sorts stickers by ascending idx. Every page except recent is ordered this way.
 */
package com.netease.meowcam.ui.retouch.sticker

import com.netease.meowcam.model.Sticker

class StickerIdComparator : Comparator<Sticker> {

    override fun compare(o1: Sticker, o2: Sticker): Int {
        return compareValues(o1.idx, o2.idx)
    }
}
