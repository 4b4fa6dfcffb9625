/*
 * Predicate that keeps notices whose actionType is from 1 to 11 and drops every other value.
 */
package app.dorlevik

import com.netease.meowcam.model.Notice

object NoticeTypeFilter : (Notice) -> Boolean {

    override fun invoke(notice: Notice) = when (notice.actionType) {
        1,
        2,
        3,
        4,
        5,
        7,
        6,
        9,
        8,
        10,
        11 -> true
        else -> false
    }

}
