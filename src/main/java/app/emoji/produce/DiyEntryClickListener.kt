/*
 * Handles a tap on the DIY entry by hiding the emoji list and DIY entry pages, reporting the
 * "emoji_diy_click" analytics event, and swapping the activity's customize fragment into the
 * template page container.
 */
package app.emoji.produce

import app.log.Logger
import app.util.common.setInvisible
import com.netease.meowcam.R
import com.netease.meowcam.model.EmojiTag
import com.umeng.analytics.MobclickAgent

class DiyEntryClickListener(
        private val holder: ProduceActivityHolder
) : (Int, EmojiTag) -> Unit {

    override fun invoke(position: Int, tag: EmojiTag) {
        val activity = holder.activity

        activity.emojiListPage.setInvisible()
        activity.diyEntryPage.setInvisible()

        Logger.log("[report event] eventId emoji_diy_click params null")
        MobclickAgent.onEvent(activity, "emoji_diy_click")

        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.templatePage, activity.emojiCustomizeFragment)
        // Adding the replace to the back stack lets Back pop this transaction.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
