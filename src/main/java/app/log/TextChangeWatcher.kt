/*
 * TextWatcher that ignores the before and during hooks and passes the final text to the callback
 * after each edit.
 */
package app.log

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(private val callback: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // for (android.text.TextWatcher)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // for (android.text.TextWatcher)
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes an empty string, so the callback always gets a non-null String.
        val text = s?.toString() ?: ""
        callback.invoke(text)
    }
}
