/*
 * Runs as a no-argument action that refreshes the 喵时光 tab label in HomeActivity. It first sets
 * networkState from whether a session exists. It then either resets the dorlevik label to its
 * default string, or cross-fades from the old text (copied into dorlevik2) to the view model's
 * dorleVikText while the arrow fades in. When a session exists it also reloads the follow list.
 */
package app.dorlevik.home

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.init.ViewIds
import app.log.AnimatorEndCallback
import app.net.Session
import com.netease.meowcam.R
import com.netease.meowcam.ui.home.HomeActivity

/**
 * 显示养猫时光计时（带动画效果）
 */
class DorleVikRevealAction(cont: TabChangeObserver<*>) : () -> Unit {
    /**
     * Observer that built this action; only its activity is read here.
     */
    val owner: TabChangeObserver<*>

    init {
        owner = cont
    }

    override fun invoke() {
        // networkState is true exactly when Session.loginInfo is non-null at this read; the value
        // is overwritten below on the cross-fade path.
        val session_loginInfo_ifNotNull = Session.loginInfo
        val activity = owner.activity
        if (session_loginInfo_ifNotNull == null) {
            HomeActivity.getHomeViewModel(activity).networkState.value = false
        } else {
            HomeActivity.getHomeViewModel(activity).networkState.value = true
        }

        val dorlevikText = HomeActivity.getHomeViewModel(activity).dorleVikText
        // Missing text or a missing session gets the static label with no animation; only both
        // present give the cross-fade.
        if (dorlevikText.value == null ||
            Session.loginInfo == null
        ) {
            val dorlevikTextView =
                activity.findViewById<TextView>(ViewIds.dorlevik)
            dorlevikTextView.text = activity.getString(
                R.string.dorlevik
            )
        } else {
            val dorlevik2View =
                activity.findViewById<TextView>(ViewIds.dorlevik2)
            // dorlevik2 is reset to full opacity, no offset and visible, so it holds the outgoing
            // text while dorlevik, made transparent, takes the new text.
            dorlevik2View.setAlpha(1f)
            val dorlevikTextView =
                activity.findViewById<TextView>(ViewIds.dorlevik)
            dorlevik2View.setText(dorlevikTextView.text)
            dorlevik2View.setTranslationY(0f)
            dorlevik2View.setVisibility(View.VISIBLE)
            dorlevikTextView.setAlpha(0f)
            val newText = HomeActivity.getHomeViewModel(activity).dorleVikText.value
            // The text is read again; if it is null by now, the default string is shown instead of
            // an empty label.
            dorlevikTextView.text = newText ?: activity.getString(R.string.dorlevik)
            HomeActivity.getHomeViewModel(activity).networkState.value = true

            // 动画箭头
            val arrowView =
                activity.findViewById<ImageView>(ViewIds.dorlevikArrow)
            // All three fades last 150 ms and start together: the arrow and dorlevik go from 0 to
            // 1, and dorlevik2 goes from 1 to 0.
            val alphaArrow = ObjectAnimator.ofFloat(arrowView, "alpha", *floatArrayOf(0f, 1f))
            alphaArrow.addListener(AnimatorEndCallback(null))
            alphaArrow.setDuration(150)
            alphaArrow.start()
            val alphaDorlevik2 = ObjectAnimator.ofFloat(dorlevik2View, "alpha", *floatArrayOf(1f, 0f))
            alphaDorlevik2.addListener(AnimatorEndCallback(null))
            alphaDorlevik2.setDuration(150)
            alphaDorlevik2.start()

            // 显示时光计时
            val alphaDorlevik = ObjectAnimator.ofFloat(dorlevikTextView, "alpha", *floatArrayOf(0f, 1f))
            alphaDorlevik.setDuration(150)
            // Only this fade's listener gets a follow-up action, built on this action; the other
            // two listeners get null.
            alphaDorlevik.addListener(AnimatorEndCallback(Dorlevik2HideAction(this)))
            alphaDorlevik.start()
        }

        // The follow list reloads after either branch whenever a session exists, and a null
        // dorleVikFragment is skipped.
        if (Session.loginInfo != null) {
            val dorleVikFragment = HomeActivity.getHomePageAdapter(activity).dorleVikFragment
            if (dorleVikFragment != null) {
                dorleVikFragment.loadFollowList()
            }
        }
    }
}
