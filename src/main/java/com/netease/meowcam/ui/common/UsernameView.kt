/*
 * Shows a user's nickname on one ellipsised line, set as plain text or from a User.
 */
package com.netease.meowcam.ui.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.netease.meowcam.model.User

/**
 * A user's nickname on one line, cut with an ellipsis when too long; official accounts
 * (userType 1) are shown in bold.
 */
class UsernameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setUsername(name: String?) {
        // A null name shows empty text.
        text = name ?: ""
    }

    fun setUpView(user: User?) {
        setUsername(user?.nickname)
        // Fake bold is a flag on the paint rather than a typeface, so it is set on every bind; a
        // null user or any other userType turns it off.
        paint.isFakeBoldText = user?.userType == 1
        invalidate()
    }
}
