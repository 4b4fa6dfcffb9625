/*
 * Receiver-style wrappers that pass the Context on to the top-level getPreference and
 * putPreference, with the same key, default and value.
 */
package app.log

import android.content.Context

/*
 * getPreference / putPreference in the extension form most callers use (context.getPreference(key,
 * default)); the same "meowcam" preferences.
 */

fun <T> Context.getPreference(key: String, defaultValue: T): T = getPreference(this, key, defaultValue)

fun Context.putPreference(key: String, value: Any) = putPreference(this, key, value)
