/*
 * Input filter that blocks any insertion consisting of exactly one newline.
 */
package app.log

import android.text.InputFilter
import android.text.Spanned

object NewlineInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning an empty string drops the insertion and null keeps it. Text that has a newline
        // among other characters passes unchanged.
        return if (source.toString().contentEquals("\n")) "" else null
    }

}
