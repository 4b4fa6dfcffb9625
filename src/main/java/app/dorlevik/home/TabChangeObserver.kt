/*
 * Reacts to the selected top-level HomeTab by animating the three tab labels and reporting a
 * home_view event through Umeng's MobclickAgent. onChanged turns the tab into its ordinal and
 * compares it with the view model's currentTab, which this class reads but never writes. From that
 * pair it chooses which label grows from textSizeNormal to textSizeSelected and which shrinks
 * back. Selecting 喵时光 leads on to DorleVikRevealAction. Moving away from it either resets the
 * dorlevik label or cross-fades it back to the default string, then hands a numbered case to
 * TextSizeSwapAnimation. LiveData calls onChanged on the main thread, which these view calls need.
 */
package app.dorlevik.home

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.init.ViewIds
import app.log.AnimatorEndCallback
import app.log.AnimatorEndCallback2
import app.log.getPreference
import app.net.Session
import com.netease.meowcam.R
import com.netease.meowcam.ui.home.HomeActivity
import com.umeng.analytics.MobclickAgent
import app.dorlevik.home.singletonEventParams as singletonMap
import unnamed.TextSizeSwapAnimation

/**
 * 监听顶级tab切换事件
 */
class TabChangeObserver<T>(
    @JvmField val activity: HomeActivity, @JvmField val textSizeNormal: Float,
    @JvmField val textSizeSelected: Float
) : Observer<T> {

    /**
     * A null value is ignored, so every label and the view model stay as they were.
     */
    override fun onChanged(tab: T?) {
        if (tab == null) {
            return
        }

        // The value must be a HomeTab or the cast throws ClassCastException; the branches match
        // its ordinal against the constants in the companion object.
        val tabId = (tab as HomeTab).ordinal
        when (tabId) {
            // 喵时光 branch: it cancels the camera animator and hides this tab's red point before any
            // label moves; unlike the other two branches it does not call onOtherTabSelected or
            // updateDorlevikTab.
            MIAO_TIME_TAB -> {
                HomeActivity.cancelCameraAnimator(activity)
                activity.showOrHideDorlevikTabRedPoint(false)
                // Every branch sends the event id home_view with a one-entry map keyed tab whose
                // value names the chosen tab; the same text is logged under the HomeActivity tag
                // first.
                val params =
                    singletonMap(
                        "tab",
                        "喵时光"
                    )
                Log.d(
                    "HomeActivity",
                    "[report event] eventId " + "home_view" + " params " + params
                )
                MobclickAgent.onEventObject(
                    activity,
                    "home_view",
                    params
                )
                // This class never writes currentTab, so its value at this point decides which
                // other label shrinks; for example, an ordinal of 2 hits TOPIC_TAB and topic
                // shrinks while dorlevik grows, while null or 0 shrinks nothing.
                val currentForSelectdTextSize = HomeActivity.getHomeViewModel(activity)
                    .currentTab.value
                if (currentForSelectdTextSize != null) {
                    when (currentForSelectdTextSize.ordinal) {
                        MIAO_CHAT_TAB -> {
                            val discussionForSelectedTextSize =
                                activity.findViewById<TextView>(ViewIds.discussion)
                            // ObjectAnimator drives TextView.setTextSize(float) through the
                            // textSize property, so both sizes are in sp; discussion goes from
                            // selected back to normal over 300 ms.
                            val discussionAnimatorSizeDown: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    discussionForSelectedTextSize,
                                    TEXT_SIZE_PROP,
                                    textSizeSelected,
                                    textSizeNormal
                                )
                            // AnimatorEndCallback2 gets no follow-up action here, unlike the
                            // listeners on the dorlevik animators.
                            discussionAnimatorSizeDown.addListener(AnimatorEndCallback2(null))
                            discussionAnimatorSizeDown.setDuration(300)
                            discussionAnimatorSizeDown.start()
                        }

                        TOPIC_TAB -> {
                            val topicForSelectdTextSize = activity.findViewById<TextView>(ViewIds.topic)
                            // Same 300 ms shrink as the discussion case, applied to topic.
                            val topicAnimatorSizeDown: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    topicForSelectdTextSize,
                                    TEXT_SIZE_PROP,
                                    textSizeSelected,
                                    textSizeNormal
                                )
                            topicAnimatorSizeDown.addListener(AnimatorEndCallback2(null))
                            topicAnimatorSizeDown.setDuration(300)
                            topicAnimatorSizeDown.start()
                        }
                    }
                }
                // 显示“喵时光”
                val dorlevikTextView = activity.findViewById<TextView>(ViewIds.dorlevik)
                // dorlevik is made visible and dorlevik3 is hidden before the growth starts, so the
                // size change is seen.
                dorlevikTextView.visibility = View.VISIBLE
                val miaoCamOperationArea = activity.findViewById<TextView>(ViewIds.dorlevik3)
                miaoCamOperationArea.visibility = View.GONE
                // The reveal action is built with this observer so it can reach the activity, and
                // it is handed to the growth animator's listener rather than run here.
                val catimeTextSizeDownAction = DorleVikRevealAction(this)
                // dorlevik grows over the same 300 ms as the shrink above, so both labels change
                // size together.
                val textSizeAnimator =
                    ObjectAnimator.ofFloat(
                        dorlevikTextView,
                        TEXT_SIZE_PROP,
                        textSizeNormal,
                        textSizeSelected
                    )
                textSizeAnimator.addListener(
                    AnimatorEndCallback2(catimeTextSizeDownAction)
                )
                textSizeAnimator.setDuration(300)
                textSizeAnimator.start()
            }


            // 养猫交流 branch: it runs the shared setup for leaving 喵时光 selection, then sets the red
            // point from the miao_share_show_red_point preference, passing true as getPreference's
            // default.
            MIAO_CHAT_TAB -> {
                HomeActivity.onOtherTabSelected(activity)
                HomeActivity.cancelCameraAnimator(activity)
                activity.showOrHideDorlevikTabRedPoint(
                    getPreference(
                        activity,
                        "miao_share_show_red_point",
                        true
                    )
                )
                // Same event as the other branches; only the tab value differs.
                val params2 =
                    singletonMap(
                        "tab",
                        "养猫交流"
                    )
                Log.d(
                    "HomeActivity",
                    "[report event] eventId " + "home_view" + " params " + params2
                )
                MobclickAgent.onEventObject(
                    activity,
                    "home_view",
                    params2
                )
                // updateDorlevikTab gets false in both non-喵时光 branches; this happens before any
                // label animation starts.
                HomeActivity.updateDorlevikTab(activity, false)
                // The case depends on currentTab: 吸猫晒猫 only swaps sizes between topic and
                // discussion, 喵时光 also restores the dorlevik label, and 养猫交流 itself or null does
                // nothing more.
                val dorleVikTextFadeOutClosure1 = HomeActivity.getHomeViewModel(activity)
                    .currentTab.value
                if (dorleVikTextFadeOutClosure1 != null) {
                    when (dorleVikTextFadeOutClosure1.ordinal) {
                        TOPIC_TAB -> {
                            // discussion 变大
                            val miaoChatTab =
                                activity.findViewById<TextView>(ViewIds.discussion)
                            // discussion grows while topic shrinks below; both last 300 ms and
                            // start together.
                            val discussionSizeUp: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    miaoChatTab, TEXT_SIZE_PROP,
                                    textSizeNormal, textSizeSelected
                                )
                            discussionSizeUp.addListener(AnimatorEndCallback2(null))
                            discussionSizeUp.setDuration(300)
                            discussionSizeUp.start()

                            val topic = activity.findViewById<TextView>(ViewIds.topic)
                            val topicSizeDown: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    topic,
                                    TEXT_SIZE_PROP,
                                    textSizeSelected,
                                    textSizeNormal
                                )
                            topicSizeDown.addListener(AnimatorEndCallback2(null))
                            topicSizeDown.setDuration(300)
                            topicSizeDown.start()
                        }

                        MIAO_TIME_TAB -> {
                            // With no timer text or no session, the label is reset at once and
                            // networkState goes false, and the change is only a size swap:
                            // discussion grows while dorlevik shrinks.
                            if (HomeActivity.getHomeViewModel(activity).dorleVikText.value == null ||
                                Session.loginInfo == null
                            ) {
                                val dorlevikTextView =
                                    activity.findViewById<TextView>(ViewIds.dorlevik)
                                dorlevikTextView.setText(activity.getString(R.string.dorlevik))
                                HomeActivity.getHomeViewModel(activity).networkState.value = false
                                val miaoChatTab =
                                    activity.findViewById<TextView>(ViewIds.discussion)
                                // This animator targets discussion and grows it from normal to
                                // selected size.
                                val alphaTopicSizeUp: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        miaoChatTab,
                                        TEXT_SIZE_PROP,
                                        textSizeNormal,
                                        textSizeSelected
                                    )
                                alphaTopicSizeUp.addListener(AnimatorEndCallback2(null))
                                alphaTopicSizeUp.setDuration(300)
                                alphaTopicSizeUp.start()
                                // TextSizeSwapAnimation gets case 2 and this observer here; the
                                // other exits from 喵时光 pass 3, 0 and 1.
                                val miaoTimeTextSizeDownClosure =
                                    TextSizeSwapAnimation(
                                        2,
                                        this
                                    )
                                // dorlevik shrinks over 300 ms, and the case-2 action goes to this
                                // animator's listener, not to the discussion one.
                                val alphaTopicSizeDown: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        dorlevikTextView,
                                        TEXT_SIZE_PROP,
                                        textSizeSelected,
                                        textSizeNormal
                                    )
                                alphaTopicSizeDown.setDuration(300)
                                alphaTopicSizeDown.addListener(
                                    AnimatorEndCallback2(
                                        miaoTimeTextSizeDownClosure
                                    )
                                )
                                alphaTopicSizeDown.start()
                            } else {
                                // With timer text and a session, the timer text moves to dorlevik2
                                // at full opacity and no offset, and dorlevik is made transparent
                                // and given the default string, so the fades below swap the timer
                                // for the plain tab name.
                                val dorlevikText2View =
                                    activity.findViewById<TextView>(ViewIds.dorlevik2)
                                dorlevikText2View.setAlpha(1f)
                                val dorlevikTextView =
                                    activity.findViewById<TextView>(ViewIds.dorlevik)
                                dorlevikText2View.setText(dorlevikTextView.getText())
                                dorlevikText2View.setTranslationY(0f)
                                dorlevikText2View.setVisibility(View.VISIBLE)
                                dorlevikTextView.setAlpha(0f)
                                dorlevikTextView.setText(
                                    activity.getString(
                                        R.string.dorlevik
                                    )
                                )
                                // networkState is set true on this path, while the reset path
                                // above sets it false.
                                HomeActivity.getHomeViewModel(activity).networkState
                                    .value = true

                                // 使箭头不可见
                                val arrowView =
                                    activity.findViewById<ImageView>(ViewIds.dorlevikArrow)
                                // The arrow fades out on the way out, the reverse of its fade-in
                                // in DorleVikRevealAction.
                                val alphaArrow: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        arrowView,
                                        "alpha",
                                        *floatArrayOf(1f, 0f)
                                    )
                                alphaArrow.addListener(AnimatorEndCallback(null))
                                alphaArrow.setDuration(150)
                                alphaArrow.start()
                                // dorlevik2 fades out over the same 150 ms in which dorlevik fades
                                // in, so the two texts cross in place.
                                val alphaDorlevik2: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        dorlevikText2View,
                                        "alpha",
                                        *floatArrayOf(1f, 0f)
                                    )
                                alphaDorlevik2.addListener(AnimatorEndCallback(null))
                                alphaDorlevik2.setDuration(150)
                                alphaDorlevik2.start()
                                // Case 3 goes to the listener of dorlevik's fade-in; no textSize
                                // animator is started directly on this path.
                                val closure =
                                    TextSizeSwapAnimation(
                                        3,
                                        this
                                    )
                                val alphaDorlevik: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        dorlevikTextView,
                                        "alpha",
                                        *floatArrayOf(0f, 1f)
                                    )
                                alphaDorlevik.addListener(AnimatorEndCallback(closure))
                                alphaDorlevik.setDuration(150)
                                alphaDorlevik.start()
                            }
                        }
                    }
                }
            }


            // 吸猫晒猫 branch: it runs the same setup as 养猫交流 with its own event value, then swaps
            // roles so that topic grows where discussion did.
            TOPIC_TAB -> {
                HomeActivity.onOtherTabSelected(activity)
                HomeActivity.cancelCameraAnimator(activity)
                activity.showOrHideDorlevikTabRedPoint(
                    getPreference(
                        activity,
                        "miao_share_show_red_point",
                        true
                    )
                )
                val params2 =
                    singletonMap(
                        "tab",
                        "吸猫晒猫"
                    )
                Log.d(
                    "HomeActivity",
                    "[report event] eventId " + "home_view" + " params " + params2
                )
                MobclickAgent.onEventObject(
                    activity,
                    "home_view",
                    params2
                )
                // As in the 养猫交流 branch, updateDorlevikTab gets false before any label moves.
                HomeActivity.updateDorlevikTab(activity, false)
                // Same case split as the 养猫交流 branch: coming from 养猫交流 swaps sizes, coming from
                // 喵时光 restores dorlevik, and anything else stops here.
                val dorleVikViewTextFadeOutClosure2 = HomeActivity.getHomeViewModel(activity)
                    .currentTab.value
                if (dorleVikViewTextFadeOutClosure2 != null) {
                    when (dorleVikViewTextFadeOutClosure2.ordinal) {
                        MIAO_CHAT_TAB -> {
                            // topic 变大
                            val topicTextView =
                                activity.findViewById<TextView>(ViewIds.topic)
                            // topic grows while discussion shrinks below, each over 300 ms, with
                            // no follow-up action.
                            val topicSizeUp: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    topicTextView,
                                    TEXT_SIZE_PROP,
                                    textSizeNormal,
                                    textSizeSelected
                                )
                            topicSizeUp.addListener(AnimatorEndCallback2(null))
                            topicSizeUp.setDuration(300)
                            topicSizeUp.start()
                            val miaoChatTabTextView =
                                activity.findViewById<TextView>(ViewIds.discussion)
                            val miaoChatSizeDown: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    miaoChatTabTextView,
                                    TEXT_SIZE_PROP,
                                    textSizeSelected,
                                    textSizeNormal
                                )
                            miaoChatSizeDown.addListener(AnimatorEndCallback2(null))
                            miaoChatSizeDown.setDuration(300)
                            miaoChatSizeDown.start()
                        }

                        MIAO_TIME_TAB -> {
                            // Same reset as the 养猫交流 exit, but topic is the label that grows and
                            // the follow-up gets case 0.
                            if (HomeActivity.getHomeViewModel(activity).dorleVikText.value == null ||
                                Session.loginInfo == null
                            ) {
                                val dorlevikTextView =
                                    activity.findViewById<TextView>(ViewIds.dorlevik)
                                dorlevikTextView.setText(activity.getString(R.string.dorlevik))
                                HomeActivity.getHomeViewModel(activity).networkState.value = false
                                val miaoTimeTabTextView =
                                    activity.findViewById<TextView>(ViewIds.topic)
                                // This animator targets topic and grows it from normal to selected
                                // size.
                                val miaoTimeAlphaSizeDown: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        miaoTimeTabTextView,
                                        TEXT_SIZE_PROP,
                                        textSizeNormal,
                                        textSizeSelected
                                    )
                                miaoTimeAlphaSizeDown.addListener(AnimatorEndCallback2(null))
                                miaoTimeAlphaSizeDown.setDuration(300)
                                miaoTimeAlphaSizeDown.start()
                                val miaoTimeTextSizeDownClosure =
                                    TextSizeSwapAnimation(
                                        0,
                                        this
                                    )
                                // dorlevik shrinks from selected to normal, and its listener
                                // carries the case-0 action.
                                val topicAlphaSizeUp: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        dorlevikTextView,
                                        TEXT_SIZE_PROP,
                                        textSizeSelected,
                                        textSizeNormal
                                    )
                                topicAlphaSizeUp.addListener(
                                    AnimatorEndCallback2(
                                        miaoTimeTextSizeDownClosure
                                    )
                                )
                                topicAlphaSizeUp.setDuration(300)
                                topicAlphaSizeUp.start()
                            } else {
                                // Same cross-fade as the 养猫交流 exit: dorlevik2 takes the timer text
                                // and dorlevik takes the default string at alpha 0.
                                val dorlevikText2View =
                                    activity.findViewById<TextView>(ViewIds.dorlevik2)
                                dorlevikText2View.setAlpha(1f)
                                val dorlevikTextView =
                                    activity.findViewById<TextView>(ViewIds.dorlevik)
                                dorlevikText2View.setText(dorlevikTextView.getText())
                                dorlevikText2View.setTranslationY(0f)
                                dorlevikText2View.setVisibility(View.VISIBLE)
                                dorlevikTextView.setAlpha(0f)
                                dorlevikTextView.setText(
                                    activity.getString(
                                        R.string.dorlevik
                                    )
                                )
                                HomeActivity.getHomeViewModel(activity).networkState
                                    .value = true

                                // 使箭头不可见
                                val arrowView =
                                    activity.findViewById<ImageView>(ViewIds.dorlevikArrow)
                                // The arrow fades from 1 to 0 over 150 ms alongside dorlevik2.
                                val alphaArrow: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        arrowView,
                                        "alpha",
                                        *floatArrayOf(1f, 0f)
                                    )
                                alphaArrow.addListener(AnimatorEndCallback(null))
                                alphaArrow.setDuration(150)
                                alphaArrow.start()
                                val alphaDorlevik2: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        dorlevikText2View,
                                        "alpha",
                                        *floatArrayOf(1f, 0f)
                                    )
                                alphaDorlevik2.addListener(AnimatorEndCallback(null))
                                alphaDorlevik2.setDuration(150)
                                alphaDorlevik2.start()
                                // Only the case number, 1, differs from the 养猫交流 exit; it goes to
                                // dorlevik's fade-in listener.
                                val miaoChatTextSizeUpClosure =
                                    TextSizeSwapAnimation(
                                        1,
                                        this
                                    )
                                val alphaDorlevik: ObjectAnimator =
                                    ObjectAnimator.ofFloat(
                                        dorlevikTextView,
                                        "alpha",
                                        *floatArrayOf(0f, 1f)
                                    )
                                alphaDorlevik.addListener(
                                    AnimatorEndCallback(
                                        miaoChatTextSizeUpClosure
                                    )
                                )
                                alphaDorlevik.setDuration(150)
                                alphaDorlevik.start()
                            }
                        }
                    }
                }
            }
        }
    }
    companion object {
        /**
         * These values are compared with HomeTab.ordinal, so they must follow HomeTab's
         * declaration order; reordering the enum changes which branch runs.
         */
        private const val MIAO_TIME_TAB =
            0
        private const val MIAO_CHAT_TAB =
            1
        private const val TOPIC_TAB =
            2
        /**
         * ObjectAnimator resolves this name to TextView.setTextSize(float), which reads the value
         * in sp.
         */
        private const val TEXT_SIZE_PROP = "textSize"
    }
}
