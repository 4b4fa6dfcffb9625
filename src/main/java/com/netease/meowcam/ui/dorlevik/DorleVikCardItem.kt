/*
 * Builds in code a vertical cell: a 48dp round avatar, a count badge over the avatar's top-right
 * corner, and a one-line name beneath. bindPet and bindFollowPet both go through the shared
 * bind(). Only the followed-pet path passes a count, so a plain pet never shows the badge. Each
 * bind replaces the click listener, so a reused cell calls the newest callback.
 */
package com.netease.meowcam.ui.dorlevik

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.model.PetInfo

/**
 * One cell of the pet switcher card: the pet's round avatar, a count of new moments on it (for
 * followed pets) and its name below.
 */
class DorleVikCardItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val avatar = ImageView(context)
    private val badge = TextView(context)
    private val name = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val density = resources.displayMetrics.density
        val size = (48 * density).toInt()
        val frame = FrameLayout(context)
        avatar.scaleType = ImageView.ScaleType.CENTER_CROP
        // The outline is an oval of the view's current size; with clipToOutline set, the square
        // image is clipped to a circle.
        avatar.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        avatar.clipToOutline = true
        // The frame and the avatar are the same size, so the badge placed at TOP|END sits on the
        // avatar's corner.
        frame.addView(avatar, FrameLayout.LayoutParams(size, size))
        badge.setTextColor(Color.WHITE)
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        badge.gravity = Gravity.CENTER
        val pad = (4 * density).toInt()
        badge.setPadding(pad, 0, pad, 0)
        // A 16dp height with an 8dp radius fully rounds both ends, so the badge is a pill that
        // widens with its text.
        badge.background = GradientDrawable().apply {
            setColor(Color.parseColor("#FFFF5A5A"))
            cornerRadius = 8 * density
        }
        badge.visibility = View.GONE
        frame.addView(badge, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, (16 * density).toInt(), Gravity.TOP or Gravity.END))
        addView(frame, LayoutParams(size, size))
        name.setTextColor(Color.parseColor("#FF212121"))
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        name.maxLines = 1
        name.ellipsize = TextUtils.TruncateAt.END
        name.gravity = Gravity.CENTER
        addView(name, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (4 * density).toInt()
        })
    }

    fun bindPet(imageLoader: ImageLoader, petInfo: PetInfo, onClick: () -> Unit) {
        bind(imageLoader, petInfo.avatar, petInfo.name, 0, onClick)
    }

    fun bindFollowPet(imageLoader: ImageLoader, petInfo: FollowPetInfo, onClick: () -> Unit) {
        bind(imageLoader, petInfo.avatar, petInfo.name, petInfo.updateMomentNum, onClick)
    }

    private fun bind(imageLoader: ImageLoader, avatarUrl: String?, petName: String?, updates: Int, onClick: () -> Unit) {
        // A null URL is passed on as an empty string, together with the default_pic_bg drawable.
        imageLoader.loadUrl(avatarUrl ?: "", avatar, R.drawable.default_pic_bg)
        name.text = petName ?: ""
        if (updates > 0) {
            // For example, 5 shows "5" and 150 shows "99+"; zero or a negative count hides the
            // badge.
            badge.text = if (updates > 99) "99+" else updates.toString()
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
        setClickListenerWithDefaults { onClick() }
    }
}
