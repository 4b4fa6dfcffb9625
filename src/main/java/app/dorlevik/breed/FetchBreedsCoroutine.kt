/*
 * Loads the breed list through the view model's API and writes one result into the given LiveData:
 * success with the response data, or error with the exception message.
 */
package app.dorlevik.breed

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.BreedList

suspend fun fetchBreeds(viewModel: CatProfileViewModel, result: MutableLiveData<Resource<BreedList?>>) {
    result.value = try {
        viewModel.apiService.getPetBreeds().await().let {
            Resource.success(
                it.data
            )
        }
    } catch (e: Exception) {
        Resource.error(e.message.toString())
    }
}
