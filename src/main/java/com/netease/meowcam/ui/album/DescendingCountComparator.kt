/*
 * Sorts album items by count, largest first. Each argument is cast to PhotoItem, so items of
 * another type cannot be compared.
 */
package com.netease.meowcam.ui.album

/**
 * 用于专辑列表排序
 */
class DescendingCountComparator<T>: Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val firstCount = (first as PhotoAlbumActivity.PhotoItem).count
        val secondCount = (second as PhotoAlbumActivity.PhotoItem).count
        return compareValues(secondCount, firstCount)
    }
}
