/*
 * Orders emoji tags by ascending order value. An element that is not an EmojiTag throws
 * ClassCastException.
 */
package app.emoji.produce

import com.netease.meowcam.model.EmojiTag

class EmojiTagComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((lhs as EmojiTag).order, (rhs as EmojiTag).order)
    }
}
