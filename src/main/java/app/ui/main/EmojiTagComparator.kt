/*
 * Orders emoji tags by name in natural order, with null names first.
 */
package app.ui.main

import com.netease.meowcam.model.EmojiTag

class EmojiTagComparator : Comparator<EmojiTag> {
    override fun compare(o: EmojiTag, o1: EmojiTag): Int {
        return compareValues(o.name, o1.name)
    }
}
