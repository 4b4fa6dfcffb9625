/*
 * Renders one follow-application row and sends its taps to callbacks that the caller supplies. The
 * constructor inflates the layout and wires the close button, the operation button and the whole
 * row to their callbacks, each of which gets the item stored by bind. Call setCallbacks before
 * bind, because bind loads the avatar only when an imageLoader is set. bind then fills in the
 * name, the info text and the button style according to the application type.
 */
package app.chat

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowApply
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide

class FollowApplyItemView(context: Context) : FrameLayout(context, null) {
    /**
     * No-op callbacks serve as defaults until setCallbacks replaces them.
     */
    var onCloseCallback: (FollowApply) -> Unit = {}
    var onOperateCallback: (FollowApply) -> Unit = {}
    var onClickCallback: (FollowApply) -> Unit = {}
    /**
     * Holds the item last passed to bind; the click listeners read it with !!, so a tap before
     * bind throws.
     */
    var followApply: FollowApply? = null
    var imageLoader: ImageLoader? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_follow_application, this, true)
        val close = findViewById<ImageView>(ViewIds.close)
        close.setClickListenerWithDefaults {
            onCloseCallback(
                followApply!!
            )
        }
        val operation = findViewById<QMUIRoundButton>(ViewIds.operation)
        operation.setClickListenerWithDefaults {
            onOperateCallback(
                followApply!!
            )
        }
        this.setClickListenerWithDefaults { onClickCallback(followApply!!) }
    }

    /**
     * The init listeners call whichever callback is current, so replacing the callbacks later
     * takes effect without rewiring the listeners.
     */
    fun setCallbacks(
        imageLoaderVal: ImageLoader,
        onCloseCallbackVal: (FollowApply) -> Unit,
        onOperateCallbackVal: (FollowApply) -> Unit,
        onClickCallbackVal: (FollowApply) -> Unit
    ) {
        imageLoader = imageLoaderVal
        onCloseCallback = onCloseCallbackVal
        onOperateCallback = onOperateCallbackVal
        onClickCallback = onClickCallbackVal
    }

    fun setBottomLineVisible(visible: Boolean) {
        findViewById<View>(ViewIds.bottomLine).showOrHide(visible)
    }

    fun bind(apply: FollowApply) {
        followApply = apply
        // Type 4 uses orangeColor on orangeLightColor, and types 1 to 3 use dentColor on
        // yellowColor.
        val dentColor = Color.parseColor("#212121")
        val orangeColor = Color.parseColor("#E98A3E")
        val yellowColor = Color.parseColor("#FFCA00")
        val orangeLightColor = Color.parseColor("#FFF1E4")
        imageLoader?.loadUrl(
            apply.applyUser?.avatar ?: "",
            findViewById<QMUIRadiusImageView2>(ViewIds.avatar), R.drawable.ic_comm_none_avatar
        )
        val bottomText: String
        val user = apply.applyUser
        // A missing user leaves the name empty, because the text is set to null.
        findViewById<TextView>(ViewIds.applicationUsername)!!.text =
            user?.nickname
        val pet = apply.appliedPet
        // The type picks both the info text and the operation button; for example, type 2 with
        // extraInfo.count 3 puts 3 and the pet name into the text, and a null count or name
        // appears in the template as the word null.
        when (apply.type) {
            1 -> {
                bottomText = "想关注${pet?.name}"
                val operation = findViewById<QMUIRoundButton>(ViewIds.operation)
                operation.text = context.resources.getString(R.string.approved)
                (operation.background as QMUIRoundButtonDrawable).setColor(yellowColor)
                operation.setTextColor(dentColor)
            }
            2 -> {
                bottomText = "等${apply.extraInfo?.count}人关注了${pet?.name}"
                val operation = findViewById<QMUIRoundButton>(ViewIds.operation)
                operation.text = context.resources.getString(R.string.to_see)
                (operation.background as QMUIRoundButtonDrawable).setColor(yellowColor)
                operation.setTextColor(dentColor)
            }
            3 -> {
                bottomText = "通过了您对${pet?.name}的关注请求"
                val operation = findViewById<QMUIRoundButton>(ViewIds.operation)
                operation.text = context.resources.getString(R.string.to_see)
                (operation.background as QMUIRoundButtonDrawable).setColor(yellowColor)
                operation.setTextColor(dentColor)
            }
            4 -> {
                bottomText = "已同意${user?.nickname}的关注请求"
                val operation = findViewById<QMUIRoundButton>(ViewIds.operation)
                operation.text = context.resources.getString(R.string.ta_miaotime)
                (operation.background as QMUIRoundButtonDrawable).setColor(orangeLightColor)
                operation.setTextColor(orangeColor)
            }
            else -> bottomText = ""
        }
        findViewById<TextView>(ViewIds.applicationInfo)!!.setText(bottomText)
    }
}
