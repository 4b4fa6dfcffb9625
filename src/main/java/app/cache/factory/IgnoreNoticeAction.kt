/*
 * Accepts a Notice and does nothing, as a no-op handler.
 */
package app.cache.factory

import com.netease.meowcam.model.Notice

class IgnoreNoticeAction : (Notice) -> Unit {
    override fun invoke(notice: Notice) { }
}
