/*
 * Awaits getPetList, then posts success(true) or an error carrying the exception message, empty
 * when it has none.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource

suspend fun PetFamilyViewModel.loadPetList(
    cachedPetFamily: MutableLiveData<Resource<Boolean>>
) {
    cachedPetFamily.value = try {
        apiService.getPetList()
            .await()
        Resource.success(data = true)
    } catch (e: Exception) {
        Resource.error(msg = e.message ?: "")
    }

}
