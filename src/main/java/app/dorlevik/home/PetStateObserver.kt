/*
 * Reacts to pet-load updates. The first status clears the home loading value and posts bus events,
 * and the second shows the message as a toast.
 */
package app.dorlevik.home

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.text.AppHelper

class PetStateObserver<T>(private val loadPet: LoadPetAction) : Observer<T> {

  override fun onChanged(t: T) {
    val resource = t as Resource<*>
    // The branch is chosen by enum ordinal, so reordering the status constants changes which
    // branch runs; other ordinals are ignored.
    when (resource.status.ordinal) {
      0 -> {
        loadPet.owner.getHomeViewModel().loading.value = null
        // Guests get an extra event before the common one.
        if (loadPet.owner.getIsGuest()) {
          AppHelper.postEvent(21, null, e4.a.a.c.b())
        }
        AppHelper.postEvent(22, null, e4.a.a.c.b())
      }
      1 -> loadPet.owner.showToastWithDefaults(resource.message.toString())
    }
  }
}
