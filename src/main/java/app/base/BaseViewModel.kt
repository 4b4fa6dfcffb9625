/*
 * Base view model that gives subclasses a main-thread coroutine scope whose job is cancelled when
 * the model is cleared.
 */
package app.base

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseViewModel : ViewModel() {
    open val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Overrides must call super so the job is still cancelled.
     */
    @CallSuper
    override fun onCleared() {
        job.cancel()
    }
}
