/*
 * Shows messages for one activity in two ways. The first is a centred Toast with a custom layout
 * and an optional icon; only the latest one is kept, so each new toast cancels the one before. The
 * second is a bar added to the window's decor view that fades in, stays, fades out and then
 * removes itself. ToastAnimatorListener runs the fade-out after the fade-in ends and removes the
 * bar once the fade-out ends.
 */
package app.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.netease.meowcam.R

internal class DefaultToaster( val activity: Activity) : Toaster {

    /**
     * Last toast shown; both showToast and cancel cancel it.
     */
    var currentToast: Toast? = null

    class ToastAnimatorListener(
        private val hide: ObjectAnimator,
        private val rootView: ViewGroup,
        private val child: View
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * Starts the fade-out once the fade-in ends; hide's 2000 ms startDelay keeps the bar fully
         * visible between the two 300 ms fades, about 2.6 s in all.
         */
        override fun onAnimationEnd(animation: Animator) {
            hide.start()
            hide.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Removing the bar when its fade-out ends stops repeated calls from piling
                    // views onto the decor view.
                    rootView.removeView(child)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {

        }

    }

    override fun showTopToast(message: String, marginTop: Int) {
        val rootView = activity.window.decorView as ViewGroup
        val toastTopBar = LayoutInflater.from(activity)
            .inflate(R.layout.layout_toast_bar, null)
        val toastText = toastTopBar.findViewById<TextView>(R.id.text)
        toastText.text = message

        val toastParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // MarginLayoutParams margins are in pixels, so callers pass marginTop in px measured from
        // the decor view's top.
        toastParams.topMargin = marginTop
        rootView.addView(toastTopBar, toastParams)

        val anim = ObjectAnimator.ofFloat(toastTopBar, "alpha", 0f, 1f).setDuration(300)
        val hide = ObjectAnimator.ofFloat(toastTopBar, "alpha", 1f, 0f).setDuration(300)
        hide.startDelay = 2000
        anim.start()
        anim.addListener(
            ToastAnimatorListener(hide, rootView, toastTopBar)
        )
    }

    override fun showToast(message: String, @DrawableRes res: Int?, duration: Int) {
        // The previous toast is cancelled first, even when the new message is empty and nothing is
        // shown.
        currentToast?.cancel()
        if (TextUtils.isEmpty(message)) {
            return
        }
        val layout: View = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById(R.id.toast_layout_root)
        )
        val text = layout.findViewById<View>(R.id.text) as TextView
        val icon = layout.findViewById<View>(R.id.icon) as ImageView
        val toast = Toast(activity.applicationContext)
        toast.view = layout
        if (res != null) {
            icon.setImageResource(res)
        } else {
            // With no icon the view is GONE, so it takes no space next to the text.
            icon.visibility = View.GONE
        }
        toast.setGravity(Gravity.CENTER, 0, 0)
        text.text = message
        toast.duration = duration
        toast.show()
        currentToast = toast
    }

    override fun cancel() {
        currentToast?.cancel()
    }
}
