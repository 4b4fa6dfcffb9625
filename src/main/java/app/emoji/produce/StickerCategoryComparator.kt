/*
 * Orders sticker categories by ascending idx; the casts throw for any other element type.
 */
package app.emoji.produce

import com.netease.meowcam.model.StickerCategory
import java.util.Comparator

class StickerCategoryComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as StickerCategory).idx, (o2 as StickerCategory).idx)
}
