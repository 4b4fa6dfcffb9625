/*
 * Contract for showing user messages: toasts with an optional icon, cancelling them, and top bars
 * placed below a given margin.
 */
package app.base

import android.widget.Toast
import androidx.annotation.DrawableRes

interface Toaster {

    fun showToast(message: String, @DrawableRes res: Int? = null, duration: Int = Toast.LENGTH_LONG)

    fun cancel()

    fun showTopToast(message: String, marginTop: Int)
}
