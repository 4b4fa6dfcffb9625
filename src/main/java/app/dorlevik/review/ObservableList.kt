/*
 * A list of items paired with listeners that run only when notifyListeners is called; changing
 * items alone notifies no one.
 */
package app.dorlevik.review

import java.util.ArrayList

class ObservableList<T> {
    val items: ArrayList<T> = ArrayList()
    private val listeners = ArrayList<OnChangeListener>()

    fun size() = items.size

    fun notifyListeners() =
        listeners.forEach { it.onChanged() }

    fun addListener(listener: OnChangeListener) {
        listeners.add(listener)
    }

    interface OnChangeListener {
        fun onChanged()
    }
}
