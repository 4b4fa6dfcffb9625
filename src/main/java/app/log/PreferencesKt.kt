/*
 * Typed read and write helpers over the SharedPreferences file named meowcam, choosing the getter
 * or putter from the runtime type of the default or value. PreferenceStringSet marks string-set
 * entries, and Preferences.put exposes the write path to Java.
 */
@file:JvmName("PreferencesKt")

package app.log

import android.content.Context
import android.content.SharedPreferences

fun <T> getPreference(context: Context, key: String, defaultValue: T): T {
    val sp = context.getSharedPreferences("meowcam", Context.MODE_PRIVATE)
    // A default of any other type, such as a Double, skips every branch and is returned unchanged.
    var returnValue: T? = defaultValue
    if (defaultValue is String) {
        returnValue = sp.getString(key, defaultValue) as T?
    } else if (defaultValue is Int) {
        returnValue = sp.getInt(key, defaultValue) as T?
    } else if (defaultValue is Boolean) {
        returnValue = sp.getBoolean(key, defaultValue) as T?
    } else if (defaultValue is Float) {
        returnValue = sp.getFloat(key, defaultValue) as T?
    } else if (defaultValue is Long) {
        returnValue = sp.getLong(key, defaultValue) as T?
    } else if (defaultValue is PreferenceStringSet) {
        // The stored set is copied into a new PreferenceStringSet, so edits to the result leave
        // the stored set alone.
        returnValue = PreferenceStringSet(
            sp.getStringSet(key, defaultValue) as HashSet<String>
        ) as T?
    }

    return returnValue as T
}

fun putPreference(context: Context, key: String, value: Any) {
    val sp = context.getSharedPreferences("meowcam", 0)
    val editor: SharedPreferences.Editor = sp.edit()
    if (value is String) {
        editor.putString(key, value)
    } else if (value is Int) {
        editor.putInt(key, value)
    } else if (value is Boolean) {
        editor.putBoolean(key, value)
    } else if (value is Float) {
        editor.putFloat(key, value)
    } else if (value is Long) {
        editor.putLong(key, value)
    } else if (value is PreferenceStringSet) {
        editor.putStringSet(key, value)
    } else {
        // Unmatched types are stored as text. A Double 1.5 is written as the string 1.5 and reads
        // back only with a String default.
        editor.putString(key, value.toString())
    }

    // apply updates memory at once and writes to disk in the background, without reporting
    // failure.
    editor.apply()
}

/**
 * Java callers' name for putPreference.
 */
object Preferences {
    @JvmStatic
    fun put(context: Context, key: String, value: Any) = putPreference(context, key, value)
}

class PreferenceStringSet(collection: Collection<String>) : HashSet<String>(collection) {
    override fun contains(o: String): Boolean {
        return super.contains(o)
    }

    override fun remove(o: String): Boolean {
        return super.remove(o)
    }
}
