package com.netease.meowcam.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.log.ImageLoader
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.model.PetInfo

/**
 * One cat in a row of avatars (a user's cats, or the cats the user follows): a round avatar with
 * the cat's name under it. A tap runs the action given to [bind].
 */
class CatAvatarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val avatar = ImageView(context)
    private val name = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (56 * resources.displayMetrics.density).toInt()
        avatar.scaleType = ImageView.ScaleType.CENTER_CROP
        avatar.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        avatar.clipToOutline = true
        addView(avatar, LayoutParams(size, size))
        name.setTextColor(Color.parseColor("#FF212121"))
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        name.maxLines = 1
        name.ellipsize = TextUtils.TruncateAt.END
        name.gravity = Gravity.CENTER
        addView(name, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (6 * resources.displayMetrics.density).toInt()
        })
    }

    fun bind(imageLoader: ImageLoader, petInfo: PetInfo, onClick: () -> Unit) {
        show(imageLoader, petInfo.avatar, petInfo.name, onClick)
    }

    fun bind(imageLoader: ImageLoader, petInfo: FollowPetInfo, onClick: () -> Unit) {
        show(imageLoader, petInfo.avatar, petInfo.name, onClick)
    }

    /**
     * Empties the slot (no picture, no name, no tap action).
     */
    fun clear() {
        avatar.setImageDrawable(null)
        name.text = ""
        setOnClickListener(null)
        isClickable = false
    }

    private fun show(imageLoader: ImageLoader, avatarUrl: String?, petName: String?, onClick: () -> Unit) {
        name.text = petName ?: ""
        imageLoader.loadUrl(avatarUrl ?: "", avatar, R.drawable.default_pic_bg)
        setOnClickListener { onClick() }
    }
}
