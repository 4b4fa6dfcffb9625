/*
 * Runs as the coroutine body launched by LoginViewModel.login and posts exactly one Resource into
 * the given LiveData, after every step finishes or the first step throws.
 */
package app.login.ui

import app.database.model.Resource
import app.database.model.ResourceStatus
import app.db.dao.PetDaoImpl
import com.netease.meowcam.model.LoginInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

    // Logs in, stores the login info and the pet list, then logs in to the IM service again.
    class LoginInfoLoader(
        private val services: MutableLiveData<Resource<LoginInfo>>,
        private val viewModel: LoginViewModel,
        private val account: String,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // Each await suspends in turn, so the pet list is fetched only after the login info is
            // saved, and the IM relogin only after the pets are stored.
            val loginResponse: Resource<LoginInfo> = try {
                val loginResponse = viewModel.apiService.loginWithWeixin(account).await()
                loginResponse.data?.let { viewModel.loginRepository.saveLoginInfo(it) }

                val petResponse = viewModel.apiService.getMinePetList().await()
                // The DAO write runs on the IO dispatcher; a null pet list skips it without
                // failing the login.
                withContext(Dispatchers.IO) {
                    petResponse.data?.let {
                        val dao = viewModel.db.petDao() as PetDaoImpl
                        dao.savePets(it.pets)
                    }
                }
                viewModel.yunxinService.reLogin()
                Resource(ResourceStatus.SUCCESS, loginResponse.data, null)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception above becomes an ERROR with code -1, and an empty message if the
                // exception has none; saves already made stay in place.
                Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
            }
            services.setValue(loginResponse)
        }
    }
