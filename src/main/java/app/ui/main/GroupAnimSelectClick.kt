/*
 * Click handler for the six animation options of the group capture panel. It dims and un-bolds
 * every option, then highlights the clicked one. It sets the panel's url from animData, keyed by
 * the option's displayed text, or to null for the no-animation option. Last, it animates the
 * panel's horizontal scroll toward the clicked option over 250 ms and saves the option text as the
 * preference "select_group_animation". The two imported listeners take the panel: one receives the
 * frame updates, the other receives lifecycle events along with the chosen name.
 */
package app.ui.main

import app.ui.main.AnimatorUpdateHandler as PanelScrollUpdateListener
import app.ui.main.GroupCaptureAnimatorListener as AnimSelectListener
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.init.ViewIds
import app.log.putPreference
import app.text.AppHelper
import com.netease.meowcam.R
import com.netease.meowcam.ui.main.GroupCaptureAnimPanel

class GroupAnimSelectClick(private val panel: GroupCaptureAnimPanel) : (View) -> Unit {
    /**
     * Every option is reset before one is highlighted, so after a click at most one option shows
     * white text.
     */
    override fun invoke(view: View) {
        // Reset all anim views to unhighlighted
        (panel.findCachedView(ViewIds.noAnim) as TextView).setTextColor(Color.parseColor("#CCFFFFFF"))
        (panel.findCachedView(ViewIds.anim1) as TextView).setTextColor(Color.parseColor("#CCFFFFFF"))
        (panel.findCachedView(ViewIds.anim2) as TextView).setTextColor(Color.parseColor("#CCFFFFFF"))
        (panel.findCachedView(ViewIds.anim3) as TextView).setTextColor(Color.parseColor("#CCFFFFFF"))
        (panel.findCachedView(ViewIds.anim4) as TextView).setTextColor(Color.parseColor("#CCFFFFFF"))
        (panel.findCachedView(ViewIds.anim5) as TextView).setTextColor(Color.parseColor("#CCFFFFFF"))

        // noAnim through anim4 go through AppHelper.setTextBold, while anim5 has
        // paint.isFakeBoldText written directly, here and in its selected branch below.
        AppHelper.setTextBold(panel.findCachedView(ViewIds.noAnim) as TextView, "noAnim", "noAnim.paint", false)
        AppHelper.setTextBold(panel.findCachedView(ViewIds.anim1) as TextView, "anim1", "anim1.paint", false)
        AppHelper.setTextBold(panel.findCachedView(ViewIds.anim2) as TextView, "anim2", "anim2.paint", false)
        AppHelper.setTextBold(panel.findCachedView(ViewIds.anim3) as TextView, "anim3", "anim3.paint", false)
        AppHelper.setTextBold(panel.findCachedView(ViewIds.anim4) as TextView, "anim4", "anim4.paint", false)
        (panel.findCachedView(ViewIds.anim5) as TextView).paint.isFakeBoldText = false

        // Matching is on the view id. A view with any other id leaves every option dimmed and url
        // unchanged, but the scroll and save steps still run.
        when (view.id) {
            R.id.noAnim -> {
                (panel.findCachedView(ViewIds.noAnim) as TextView).setTextColor(Color.WHITE)
                AppHelper.setTextBold(panel.findCachedView(ViewIds.noAnim) as TextView, "noAnim", "noAnim.paint", true)
                // The no-animation option sets url to null instead of looking it up in animData.
                panel.url = null
            }
            R.id.anim1 -> {
                (panel.findCachedView(ViewIds.anim1) as TextView).setTextColor(Color.WHITE)
                AppHelper.setTextBold(panel.findCachedView(ViewIds.anim1) as TextView, "anim1", "anim1.paint", true)
                val anim1Data = panel.animData
                val anim1View = panel.findCachedView(ViewIds.anim1) as TextView
                // url is taken from animData, using the option's displayed text as the key.
                panel.url = anim1Data[anim1View.text]
            }
            R.id.anim2 -> {
                (panel.findCachedView(ViewIds.anim2) as TextView).setTextColor(Color.WHITE)
                AppHelper.setTextBold(panel.findCachedView(ViewIds.anim2) as TextView, "anim2", "anim2.paint", true)
                val anim2Data = panel.animData
                val anim2View = panel.findCachedView(ViewIds.anim2) as TextView
                panel.url = anim2Data[anim2View.text]
            }
            R.id.anim3 -> {
                (panel.findCachedView(ViewIds.anim3) as TextView).setTextColor(Color.WHITE)
                AppHelper.setTextBold(panel.findCachedView(ViewIds.anim3) as TextView, "anim3", "anim3.paint", true)
                val anim3Data = panel.animData
                val anim3View = panel.findCachedView(ViewIds.anim3) as TextView
                panel.url = anim3Data[anim3View.text]
            }
            R.id.anim4 -> {
                (panel.findCachedView(ViewIds.anim4) as TextView).setTextColor(Color.WHITE)
                AppHelper.setTextBold(panel.findCachedView(ViewIds.anim4) as TextView, "anim4", "anim4.paint", true)
                val anim4Data = panel.animData
                val anim4View = panel.findCachedView(ViewIds.anim4) as TextView
                panel.url = anim4Data[anim4View.text]
            }
            R.id.anim5 -> {
                (panel.findCachedView(ViewIds.anim5) as TextView).setTextColor(Color.WHITE)
                (panel.findCachedView(ViewIds.anim5) as TextView).paint.isFakeBoldText = true
                val anim5Data = panel.animData
                val anim5View = panel.findCachedView(ViewIds.anim5) as TextView
                panel.url = anim5Data[anim5View.text]
            }
        }

        // Scroll to center the selected view
        val targetOffset = GroupCaptureAnimPanel.getViewCenterOffset(panel, view)
        // The cast requires the clicked view to be a TextView; its text is the name handed to the
        // lifecycle listener.
        val animName = (view as TextView).text.toString()
        // Animates from the current scrollX to the centering offset. For example, going from 0 to
        // 180 px over 250 ms at constant speed is about 0.72 px per ms.
        val animator = ValueAnimator.ofInt(panel.scrollX, targetOffset)
        animator.interpolator = LinearInterpolator()
        animator.duration = 250L
        // Frame values go to an AnimatorUpdateHandler bound to the panel; this method never calls
        // scrollTo itself.
        animator.addUpdateListener(PanelScrollUpdateListener(panel))
        animator.addListener(AnimSelectListener(panel, animName))
        animator.start()

        // Persist the selected animation name
        val textView = view as? TextView
        if (textView != null) {
            // The saved value is the option's displayed text, not its view id.
            putPreference(panel.context, "select_group_animation", textView.text.toString())
        }
    }
}
