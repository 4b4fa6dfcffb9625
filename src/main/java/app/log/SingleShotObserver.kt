package app.log

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class SingleShotObserver(
    private val liveData: LiveData<Any?>,
    private val observer: Observer<Any?>
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // The wrapped observer gets the value before this wrapper is removed from liveData.
        observer.onChanged(t)
        liveData.removeObserver(this)
    }
}
