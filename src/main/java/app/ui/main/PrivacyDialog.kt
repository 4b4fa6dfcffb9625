/*
 * Builds a privacy consent dialog that cannot be cancelled. Its text views get clickable, coloured
 * spans over the agreement titles. Tapping the Lottie view toggles agreed and plays or resets its
 * frames. Tapping agree reports a grant to MobSDK on every tap, but closes the dialog with
 * agreeClickCallback only when agreed is true. Exit calls its callback and dismisses.
 */
package app.ui.main

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import com.airbnb.lottie.LottieAnimationView
import com.mob.MobSDK
import com.netease.meowcam.R

class PrivacyDialog(activity: Activity, exitClickCallback: () -> Unit, agreeClickCallback: () -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {

    // 同意按钮的状态
    private var agreed: Boolean = false

    init {
        setContentView(R.layout.dialog_privacy)
        // Back presses and outside touches are ignored, so the dialog closes only through the exit
        // or agree handlers.
        setCancelable(false)
        // The transparent window background lets the layout draw its own shape, while the 0.5 dim
        // darkens the activity behind it.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setDimAmount(0.5f)

        // 点击退出
        findViewById<TextView>(ViewIds.exit).setClickListenerWithDefaults {
            exitClickCallback()
            dismiss()
        }

        // 设置文字超链接
        findViewById<TextView>(ViewIds.content2).apply {
            // indexOf returns -1 for a title that is absent, and setSpan then throws for the
            // negative start, so the layout text must contain every title used here.
            val text = text.toString()
            val ssb = SpannableString(text)
            text.indexOf("《服务协议》").let {
                // The span end is start plus the title's length in UTF-16 chars: 6 here, 10 for
                // the next title, and 14 for each of the last two. If a title string changes, its
                // number must change with it.
                ssb.setSpan(WebLinkSpan(activity, "http://service.example/policy/agreement.html", "《服务协议》"), it, it + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A separate colour span paints the title #212121 over the same range as the link.
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#212121")), it, it + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text.indexOf("《网易集团隐私政策》").let {
                ssb.setSpan(WebLinkSpan(activity, "http://group.example/gb/legal.html", "《网易集团隐私政策》"), it, it + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#212121")), it, it + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text.indexOf("《MobTech-隐私政策》").let {
                ssb.setSpan(WebLinkSpan(activity, "http://www.mob.com/about/policy", "《MobTech-隐私政策》"), it, it + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#212121")), it, it + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text.indexOf("《美图AI开放平台用户协议》").let {
                ssb.setSpan(WebLinkSpan(activity, "http://open.mtlab.meitu.com/service-protocol", "《美图AI开放平台用户协议》"), it, it + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#212121")), it, it + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Without LinkMovementMethod the text view would not pass taps to the link spans.
            movementMethod = LinkMovementMethod.getInstance()
            setText(ssb)
        }

        // 设置文字超链接
        findViewById<TextView>(ViewIds.content3).apply {
            // content3 links only the service agreement.
            val text = text.toString()
            val ssb = SpannableString(text)
            text.indexOf("《服务协议》").let {
                ssb.setSpan(WebLinkSpan(activity, "http://service.example/policy/agreement.html", "《服务协议》"), it, it + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#212121")), it, it + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            movementMethod = LinkMovementMethod.getInstance()
            setText(ssb)
        }

        // 处理同意按钮的文字超链接
        findViewById<TextView>(ViewIds.agreeText).apply {
            val text = text.toString()
            val ssb = SpannableString(text)
            text.indexOf("《服务协议》").let {
                ssb.setSpan(WebLinkSpan(activity, "http://service.example/policy/agreement.html", "《服务协议》"), it, it + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Titles in the agree text are painted #000000 rather than #212121.
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), it, it + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text.indexOf("《网易集团隐私政策》").let {
                ssb.setSpan(WebLinkSpan(activity, "http://group.example/gb/legal.html", "《网易集团隐私政策》"), it, it + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), it, it + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            movementMethod = LinkMovementMethod.getInstance()
            setText(ssb)
            // A transparent highlight hides the selection background that LinkMovementMethod shows
            // while a link is pressed.
            this@PrivacyDialog.context.getColor(android.R.color.transparent).let { setHighlightColor(it) }
        }

        // 点击同意
        findViewById<TextView>(ViewIds.agree).setClickListenerWithDefaults {
            // The grant is submitted before agreed is checked, so it is sent even on taps that
            // only replay the animation.
            MobSDK.submitPolicyGrantResult(true, NoResultCallback())
            findViewById<LottieAnimationView>(ViewIds.agreeLottie).apply {
                if (agreed) {
                    agreeClickCallback()
                    dismiss()
                } else {
                    // When not yet agreed, frames 0 to 13 replay from the start and the dialog
                    // stays open.
                    progress = 0f
                    setMinAndMaxFrame(0, 13)
                    playAnimation()
                }
            }
        }

        // 设置同意按钮
        findViewById<LottieAnimationView>(ViewIds.agreeLottie).setClickListenerWithDefaults {
            findViewById<LottieAnimationView>(ViewIds.agreeLottie).apply {
                // The old agreed value picks the frames. Going from true to false sets range 0–15
                // with progress 0, showing frame 0 without playing. Going from false to true plays
                // frames 14–15.
                cancelAnimation()
                if (agreed) {
                    setMinAndMaxFrame(0, 15)
                    progress = 0f
                } else {
                    setMinAndMaxFrame(14, 15)
                    playAnimation()
                }
            }

            // 切换同意状态
            agreed = !agreed
        }
    }

}
