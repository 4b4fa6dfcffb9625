/*
 * Fetches a pet list from the API and rewrites the local pet table to match, choosing one of two
 * paths by forUser. The user path loads one user's pets, carries over the stored follow fields of
 * pets already saved, then replaces that user's rows. The other path loads the logged-in account's
 * pets, adds the followed pets from the view model's recursive lookup, and saves both together.
 * Network awaits run on the caller's context, while database work runs on Dispatchers.IO inside
 * one transaction.
 */
package app.dorlevik

import app.net.Session
import com.netease.meowcam.model.PetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class RequestCatListCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: DorleVikViewModel,
    private val forUser: Boolean,
    private val userId: String?,
    private val petInfo: PetInfo?,
    private val pets: List<PetInfo>,
    private val onError: (error: String) -> Unit
) {
    suspend fun execute() {
        try {
            if (forUser) {
                // Without a user id there is nothing to fetch, so the call returns without
                // reporting an error.
                userId ?: return
                val resp = viewModel.apiService.getOwnPetList(userId).await()
                withContext(Dispatchers.IO) {
                    resp.data?.let { petList ->
                        viewModel.appDatabase.runInTransaction(Runnable {
                            // Local rows are read in the same transaction as the delete and insert
                            // below, so the copied follow fields match the rows being replaced.
                            val localPets = viewModel.appDatabase.petDao().allMyPetsByUserId(userId)
                            // keep the locally stored values of pets that are already saved
                            petList.list.forEach { req ->
                                for (local in localPets) {
                                    if (req.id == local.id) {
                                        req.followStatus = local.followStatus
                                        req.followNum = local.followNum
                                        req.followTime = local.followTime
                                        break
                                    }
                                }
                            }
                            // Deleting before inserting replaces this user's rows; if data is
                            // null, this block is skipped and the existing rows stay.
                            viewModel.appDatabase.petDao().deleteByUserId(userId!!)
                            viewModel.appDatabase.petDao().insertPets(petList.list)
                        })
                    }
                }
            } else {
                val resp = viewModel.apiService.getMinePetList().await()
                // This lookup runs before the switch to IO, on the caller's context.
                val followPets = viewModel.getFollowingPetsByRecursion(petInfo, pets)
                withContext(Dispatchers.IO) {
                    viewModel.appDatabase.runInTransaction(Runnable {
                        Session.loginInfo!!.userId.let { userId ->
                            viewModel.appDatabase.petDao()
                                .deleteByUserAndSource(userId, 0L)
                            viewModel.appDatabase.petDao().updateFollowStatus()
                            val cats = mutableListOf<PetInfo>()
                            resp.data?.let { petList ->
                                cats.addAll(petList.list)
                            }
                            followPets.forEach {
                                // Each followed pet gets followStatus 1 and from 1 before it is
                                // saved with the account's own pets.
                                it.followStatus = 1
                                it.from = 1
                            }
                            cats.addAll(followPets)
                            viewModel.appDatabase.petDao().savePets(cats)
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A cancellation is only printed, so a cancelled scope does not reach onError; any
            // other failure passes its message, or an empty string if there is none.
            if (e !is CancellationException) {
                onError(e.message ?: "")
            }
        }
    }


}
