/*
 * MutableLiveData that drops any setValue equal, by ==, to the last value it passed on, so
 * observers never see a repeat.
 */
package app.log

import androidx.lifecycle.MutableLiveData

class DistinctLiveData<T> : MutableLiveData<T>() {

    private var currentValue: T? = null
    private var previousValue: T? = null

    override fun setValue(value: T?) {
        previousValue = this.currentValue
        // currentValue starts as null, so an initial null is dropped as well.
        if (value == previousValue) {
            // 与当前值相同时不再分发
            return
        } else {
            this.currentValue = value
            super.setValue(value)

        }


    }
}
