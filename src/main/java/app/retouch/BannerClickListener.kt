/*
 * Handles a tap on one of the three save-page banner cards by its position. Each branch first
 * reports a "share_banner_click" analytics event tagged with that card's type label, which is also
 * written to the app log, and then navigates. Position 0 opens home and then topic detail, 1 calls
 * uploadDorleVik, and 2 starts emoji production on the saved image. Any other position does
 * nothing, because the when has no else branch.
 */
package app.retouch

import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.retouch.RetouchSaveActivity
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent
import app.text.AppHelper

class BannerClickListener(val banners: RetouchSaveActivity.CardList, private val host: CardStateObserver<*>): (Int) -> Unit {
    override fun invoke(position: Int) {
        when (position) {
            0 ->{
                val card = banners.cards[position]
                val topic = card.topic
                MobclickAgent.onEventObject(host.activity, "share_banner_click", mapOf("type" to "参与话题").also { map -> AppHelper.logConcatWithMap("[report event] eventId ", "share_banner_click", " params ", map) })
                // The topic-specific event is sent only when this card's type is 1 and it carries
                // a topic; otherwise only the generic banner event is reported.
                if (banners.cards[position].type == 1 && topic != null) {
                    mapOf("topic_id" to topic.id).also { map -> AppHelper.logConcatWithMap("[report event] eventId ", "share_specific_banner_click", " params ", map) }.also { params ->
                        MobclickAgent.onEventObject(
                            host.activity,
                            "share_specific_banner_click",
                            params
                        )
                    }
                }
                HomeActivity.openHome(host.activity)
                // When the card has no topic, a fixed topic id is passed instead, so the tap still
                // opens a topic page.
                TopicDetailActivity.startNewTopicDetail(
                    host.activity,
                    topic?.id ?: "wlRgbeEx",
                     "保存分享页"
                )
            }
            1->{
                MobclickAgent.onEventObject(host.activity, "share_banner_click", mapOf("type" to "上传喵时光").also { map -> AppHelper.logConcatWithMap("[report event] eventId ", "share_banner_click", " params ", map) })
                RetouchSaveActivity.uploadDorleVik( host.activity )
            }
            2->{
                MobclickAgent.onEventObject(host.activity, "share_banner_click", mapOf("type" to "制作表情包").also { map -> AppHelper.logConcatWithMap("[report event] eventId ", "share_banner_click", " params ", map) })
                // If the third card has no emoji, this returns after the click event has already
                // been reported, so the tap is counted but nothing is launched.
                val emoji = banners.cards[2].emoji ?: return
                EmojiProduceActivity.launcher.start(host.activity,
                    RetouchSaveActivity.getImagePath( host.activity),
                    emoji.id)
            }
        }
    }
}
