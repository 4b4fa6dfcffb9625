/*
 * Forwards every Resource change, unchanged, to an ActionResultObserver built on the picker's
 * activity.
 */
package app.dorlevik.breed

import androidx.lifecycle.Observer
import app.database.model.Resource

/**
 * Result of a birthday change: handled as every other profile update (reload and events 7/13 on
 * success, a toast on failure).
 */
class ProfileUpdateObserver(click: BirthdayPickerClick) : Observer<Resource<*>> {

    /**
     * Created once, from click.activity, when this observer is constructed.
     */
    private val delegate = ActionResultObserver(click.activity)

    override fun onChanged(it: Resource<*>) {
        delegate.onChanged(it)
    }
}
