/*
 * The launcher activity shows the first cached banner, if there is one, with a tappable skip
 * countdown, and then opens MainActivity. A main-thread Handler ticks once a second through
 * message 0 and calls skipToMain when the count runs out. A skip tap, a banner tap or the
 * countdown all end in enterMain, which acts only once. Once the background has been laid out, the
 * banners for the next launch are fetched in lifecycleScope with a callback that shares the
 * tall-screen flag.
 */
package com.netease.meowcam.ui.launchscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.launchscreen.BannerClickAction
import app.launchscreen.BannerClickWrapper
import app.launchscreen.BannerListCallback
import app.launchscreen.LaunchScreenBannerFetcher
import app.launchscreen.LaunchScreenViewModel
import app.log.getPreference
import app.util.common.fromJsonList
import com.netease.meowcam.R
import com.netease.meowcam.model.LaunchScreenBanner
import com.netease.meowcam.ui.main.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import unnamed.LaunchScreenCountDown
import unnamed.LaunchScreenSkipClick

/**
 * The launcher: shows the cached startup banner with a skip countdown, fetches the banners for the
 * next launch, then goes on to the camera.
 */
class LaunchScreenActivity : BaseActivity() {

    private var secondsLeft = COUNT_DOWN_SECONDS

    @JvmField
    val countDownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Only message 0 is a countdown tick.
            if (msg.what != 0) return
            // With the default 3 seconds the label reads 2 after one second and 1 after two; the
            // third tick reaches 0 and leaves.
            secondsLeft--
            if (secondsLeft <= 0) {
                skipToMain()
            } else {
                findViewById<TextView>(R.id.countDown).text = getString(R.string.launch_skip, secondsLeft)
                // Each tick posts the next one, so removing message 0 stops the chain.
                sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    /**
     * Another name for countDownHandler.
     */
    val handler: Handler get() = countDownHandler

    /**
     * Set by enterMain so that several paths cannot start MainActivity twice.
     */
    private var entered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch_screen)
        val viewModel = ViewModelProvider(this, viewModelFactory).get(LaunchScreenViewModel::class.java)

        // Tall screens take the banners' extra (long) image.
        val bannerSource = Ref.BooleanRef().apply {
            // Example: 1080 by 2340 gives about 2.17, above 1.78, so true; 1080 by 1920 is exactly
            // 16:9 and gives false.
            element = resources.displayMetrics.heightPixels.toFloat() / resources.displayMetrics.widthPixels > 16f / 9f
        }
        // The first banner in the cached JSON list, or null when the list is empty or fromJsonList
        // yields null.
        val banner = getPreference(this, "launch_screen_banners", "")
            .fromJsonList(LaunchScreenBanner::class.java)?.firstOrNull()
        val countDown = findViewById<TextView>(R.id.countDown)
        val bg = findViewById<ImageView>(R.id.launchScreenBg)
        if (banner == null) {
            countDown.visibility = View.GONE
            countDownHandler.sendEmptyMessageDelayed(0, 1000)
            // With no banner, the hidden countdown runs a single one-second tick; setting the
            // count after posting works because the tick runs later on the same main thread.
            secondsLeft = 1
        } else {
            imageLoader.loadUrl(if (bannerSource.element) banner.imgExtra else banner.img, bg)
            bg.setOnClickListener { BannerClickAction(BannerClickWrapper(this, banner)).invoke() }
            countDown.text = getString(R.string.launch_skip, secondsLeft)
            countDown.setOnClickListener { LaunchScreenSkipClick(0, LaunchScreenCountDown(this)).invoke(it) }
            countDownHandler.sendEmptyMessageDelayed(0, 1000)
        }
        // The callback loads the next banners at the background's size, so it waits for its layout.
        bg.doOnLayout {
            // lifecycleScope cancels the fetch if the activity is destroyed first.
            lifecycleScope.launch {
                LaunchScreenBannerFetcher(viewModel, BannerListCallback(this@LaunchScreenActivity, bannerSource)).fetch()
            }
        }
    }

    fun skipToMain() {
        enterMain(this, null)
    }

    override fun onDestroy() {
        // Drops any pending tick so that no skip fires after the activity is gone.
        countDownHandler.removeMessages(0)
        super.onDestroy()
    }

    companion object {
        private const val COUNT_DOWN_SECONDS = 3

        /** Goes on to the camera, handing on [intent]'s extras, and closes the launch screen. */
        @JvmStatic
        fun enterMain(activity: Activity, intent: Intent?) {
            // Only a LaunchScreenActivity carries the entered guard; any other activity is simply
            // forwarded and finished.
            if (activity is LaunchScreenActivity) {
                if (activity.entered) return
                activity.entered = true
                activity.countDownHandler.removeMessages(0)
            }
            val main = Intent(activity, MainActivity::class.java)
            // The extras of the given intent go on to MainActivity; skipToMain passes null, so
            // none are carried.
            intent?.extras?.let { main.putExtras(it) }
            activity.startActivity(main)
            activity.finish()
        }
    }
}
