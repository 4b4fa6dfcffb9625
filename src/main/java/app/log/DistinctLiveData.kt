package app.log

import z3.o.n

class DistinctLiveData<T> : n<T>() {

    private var value: T? = null
    private var previousValue: T? = null

    override fun m(value: T) {
        // Compares with ==, so equal values are dropped; the starting null means a first null is
        // never forwarded.
        previousValue = this.value
        if (value == previousValue) {
            // 与当前值相同时不再分发
            return
        } else {
            this.value = value
            super.m(value)

        }


    }
}
