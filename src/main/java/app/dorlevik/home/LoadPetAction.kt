/*
 * Starts a headless load of the pet in the view model's scope and hands later state updates to
 * PetStateObserver.
 */
package app.dorlevik.home

import app.text.AppHelper
import kotlinx.coroutines.launch

class LoadPetAction(val owner: DorleVikFragment, val petId: String) : () -> Unit {
  override fun invoke() {
    val viewModel = owner.getDorleVikViewModel()
    val pet = AppHelper.newNonNullMap(petId, "petId")
    // The load runs asynchronously, and the observer is registered right after the launch.
    viewModel.scope.launch {
      pet.loadPetHeadLess(petId)
    }
    pet.observe(owner, PetStateObserver(this@LoadPetAction))
  }
}
