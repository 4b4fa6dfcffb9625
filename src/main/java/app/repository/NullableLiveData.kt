/*
 * LiveData whose value is explicitly set to null at construction, so observers receive an initial
 * null.
 */
package app.repository

import androidx.lifecycle.LiveData

class NullableLiveData<T> : LiveData<T?>() {
    init {
        @Suppress("LeakingThis")
        value = null
    }
}
