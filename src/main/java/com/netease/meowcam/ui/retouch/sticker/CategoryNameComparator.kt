/*
 * Sorts sticker categories by ascending idx value. It does not compare names.
 */
package com.netease.meowcam.ui.retouch.sticker

import com.netease.meowcam.model.StickerCategory

class CategoryNameComparator : Comparator<StickerCategory> {

    override fun compare(o1: StickerCategory, o2: StickerCategory): Int {
        return compareValues(o1.idx, o2.idx)
    }
}
