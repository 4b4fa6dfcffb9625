package app.dorlevik.create

import android.content.Context
import app.base.BaseViewModel
import app.net.MeowApi
import app.picker.FileUploader
import app.repository.LoginRepository
import com.netease.meowcam.db.AppDatabase

/**
 * Holds the API, uploader, login store and database that PetSyncTask draws on.
 */
class PetRepository(
    val context: Context,
    val apiService: MeowApi,
    val fpClient: FileUploader,
    val loginRepository: LoginRepository,
    val appDatabase: AppDatabase
) : BaseViewModel()
