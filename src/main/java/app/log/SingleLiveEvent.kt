/*
 * Wraps each observer so that a set value is delivered at most once. setValue raises the pending
 * flag. The first wrapped observer to run clears it with compareAndSet and forwards the value.
 * Other observers, and any re-delivery when a lifecycle restarts, find the flag false and skip.
 */
package app.log

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Лайв дата с одноразовым использованием событий
 */
class SingleLiveEvent<T>() : MutableLiveData<T>() {

    /**
     * Atomic so that the check-and-clear in the wrapper is a single step.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            Log.w(
                "SingleLiveEvent",
                "Multiple observers registered but only one will be notified of changes.",
            )
        }
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    /**
     * LiveData's postValue ends in setValue on the main thread, so posted values raise the flag
     * too.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Behaves exactly as setValue does here.
     */
    fun setValueForced(value: T) {
        pending.set(true)
        super.setValue(value)
    }
}
