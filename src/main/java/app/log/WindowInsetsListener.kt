/*
 * Reports every WindowInsets dispatch to onInsets and returns the insets unchanged, so it consumes
 * nothing itself.
 */
package app.log

import android.view.View
import android.view.WindowInsets

class WindowInsetsListener(private val onInsets: (WindowInsets) -> Unit) :
    View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        onInsets(insets)
        return insets
    }
}
