package app.log

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Лайв дата с одноразовым использованием событий
 */
class SingleLiveEvent<T>() : z3.o.n<T>() {

    private val pending = AtomicBoolean(false)

    override fun f(owner: z3.o.h, observer: z3.o.o<in T>) {
        if (e()) {
            Log.w(
                "SingleLiveEvent",
                "Multiple observers registered but only one will be notified of changes.",
            )
        }
        // pending is set before each value. The first wrapped observer clears it with
        // compareAndSet, so later observers and redeliveries skip the value.
        super.f(owner, z3.o.o { t ->
            if (pending.compareAndSet(true, false)) {
                observer.a(t)
            }
        })
    }

    override fun m(value: T) {
        pending.set(true)
        super.m(value)
    }

    /**
     * Behaves exactly as m does here.
     */
    fun setValueForced(value: T) {
        pending.set(true)
        super.m(value)
    }
}
