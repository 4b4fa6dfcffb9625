package app.dorlevik.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

// The short names some helpers of this package use for LiveData's value accessors.

/** = setValue */
internal fun <T> MutableLiveData<T>.m(value: T?) {
    this.value = value
}

/** = getValue */
internal fun <T> LiveData<T>.d(): T? = value

/** = postValue */
internal fun <T> MutableLiveData<T>.j(value: T?) = postValue(value)
