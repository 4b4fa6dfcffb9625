/*
 * Handles a tap on a today card by first reporting a click event and then branching on the card's
 * type. Types 1 and 6 open the home screen for the card's pet. Types 2, 3, 4 and 5 post bus
 * events, with the pet id where one is sent. Types 3 and 4 also log and send an upload-click
 * analytics event. Any other type gets only the click report.
 */
package app.dorlevik.home

import org.greenrobot.eventbus.EventBus
import com.netease.meowcam.model.CatCard
import com.netease.meowcam.ui.home.HomeActivity
import com.umeng.analytics.MobclickAgent
import app.log.CommonEvent
import app.text.AppHelper

class CatCardClickHandler(private val owner: TodayFragment) : (CatCard) -> Unit {
  override fun invoke(catCard: CatCard) {
    owner.reportCatCardEvent("banner_miao_click", catCard)
    when (catCard.type) {
      // The activity!! call throws if the fragment is already detached when the tap arrives.
      1, 6 -> HomeActivity.startForCat(owner.activity!!, catCard.petId)
      2 -> EventBus.getDefault().post(CommonEvent(10, "\u4eca\u65e5\u5361\u7247"))
      3 -> EventBus.getDefault().apply {
        post(CommonEvent(11, catCard.petId))
        val context = owner.activity!!
        // The helper builds the parameter map, which is logged and then sent to MobclickAgent
        // under the same event id.
        val params = AppHelper.buildMapFromPairs(context, "activity!!", "path", "\u4eca\u65e5\u5361\u7247", context, "context", "miao_upload_click", "eventId")
        AppHelper.logConcatWithMap("[report event] eventId ", "miao_upload_click", " params ", params)
        MobclickAgent.onEventObject(context, "miao_upload_click", params as Map<String, Any>)
      }
      4 -> EventBus.getDefault().apply {
        post(CommonEvent(11, catCard.petId))
        val context = owner.activity!!
        val params = AppHelper.buildMapFromPairs(context, "activity!!", "path", "\u4eca\u65e5\u5361\u7247", context, "context", "miao_upload_click", "eventId")
        AppHelper.logConcatWithMap("[report event] eventId ", "miao_upload_click", " params ", params)
        MobclickAgent.onEventObject(context, "miao_upload_click", params as Map<String, Any>)
      }
      5 -> EventBus.getDefault().post(CommonEvent(12, catCard.petId))
    }
  }
}
