/*
 * Shows a finished sticker image and connects its toolbar and share buttons to click handlers.
 * onCreate makes the status bar transparent and picks a layout by screen ratio. It then gets the
 * view model, reads two image paths from the launching intent, loads the image and attaches a
 * listener to each button. Sharing to WeChat runs on the IO dispatcher and is reached through the
 * companion's static shareImage.
 */
package com.netease.meowcam.ui.retouch

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.retouch.ShareClickListener
import app.retouch.ShareQqClickListener
import app.retouch.ShareWechatClickListener
import app.retouch.shareStickerToWeChat
import app.util.common.isFullScreenRatio
import app.util.common.setStatusBarDarkMode as resetStatusBarMode
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlpha
import app.util.common.setStatusBarTransparent
import com.netease.meowcam.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import unnamed.ShareStickerClickHandler

class ShareStickerActivity : BaseActivity() {

    lateinit var mViewModel: ShareStickerViewModel

    /**
     * Path of the image that is displayed and shared. It is set once in onCreate and is empty if
     * the intent did not carry it.
     */
    lateinit var imagePath: String

    lateinit var tempImagePath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        resetStatusBarMode()
        // Screens with a full-screen aspect ratio get the taller layout variant.
        setContentView(if (isFullScreenRatio()) R.layout.activity_share_sticker_long else R.layout.activity_share_sticker)
        mViewModel = ViewModelProvider(this, viewModelFactory)[ShareStickerViewModel::class.java]
        // The empty-string fallback keeps the lateinit properties initialized, so later reads
        // never throw.
        imagePath = intent.getStringExtra("image_path") ?: ""
        tempImagePath = intent.getStringExtra("origin_image_path") ?: ""
        imageLoader.loadUrl(imagePath, findViewById<QMUIRadiusImageView2>(R.id.image))
        findViewById<ImageView>(R.id.actionBack).setPressAlpha()
        // One handler class serves back, right action and share-other, told apart only by the
        // integer passed with it.
        findViewById<ImageView>(R.id.actionBack).setClickListenerWithDefaults(listener = ShareStickerClickHandler(0, this))
        findViewById<ImageView>(R.id.actionRight).setPressAlpha()
        findViewById<ImageView>(R.id.actionRight).setClickListenerWithDefaults(listener = ShareStickerClickHandler(1, this))
        findViewById<QMUIRoundLinearLayout>(R.id.shareQQ).setPressAlpha()
        findViewById<QMUIRoundLinearLayout>(R.id.shareQQ).setClickListenerWithDefaults(listener = ShareQqClickListener(this))
        findViewById<QMUIRoundLinearLayout>(R.id.shareWechat).setPressAlpha()
        findViewById<QMUIRoundLinearLayout>(R.id.shareWechat).setClickListenerWithDefaults(listener = ShareWechatClickListener(this))
        findViewById<QMUIRoundLinearLayout>(R.id.shareOther).setPressAlpha()
        findViewById<QMUIRoundLinearLayout>(R.id.shareOther).setClickListenerWithDefaults(listener = ShareStickerClickHandler(2, this))
        // This button uses an explicit 0.8 pressed alpha instead of the default.
        findViewById<QMUIRoundLinearLayout>(R.id.saveOriginEmoji).setPressAlpha(0.8f)
        findViewById<QMUIRoundLinearLayout>(R.id.saveOriginEmoji).setClickListenerWithDefaults(listener = ShareClickListener(this))
    }

    // Shares the current sticker image to WeChat off the main thread
    private fun shareToWeChat() {
        val imageFile = File(imagePath)
        val sharePath = imagePath
        // The file and path are captured before the coroutine starts, so the IO work uses the
        // values read on the calling thread.
        uiScope.launch(Dispatchers.IO) {
            shareStickerToWeChat(this@ShareStickerActivity, imageFile, sharePath)
        }
    }

    /**
     * A static entry point that lets code outside the class trigger the private WeChat share.
     */
    companion object { @JvmStatic fun shareImage(activity: ShareStickerActivity) = activity.shareToWeChat() }
}
