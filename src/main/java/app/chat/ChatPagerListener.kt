/*
 * Writes each newly selected ViewPager page index into the chat pager's currentPage value, keeping
 * that value in step with swipes.
 */
package app.chat

import androidx.viewpager.widget.ViewPager
import com.netease.meowcam.ui.im.ChatListActivity

internal class ChatPagerListener(private val activity: ChatListActivity): ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.getChatPager().currentPage.value = position
    }
}
