package app.follow.pet.boundary

import app.base.BaseViewModel
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase

/**
 * Keeps the API service and database and defines no members itself.
 */
class FollowPetRepository(private val apiService: MeowApi, private val appDatabase: AppDatabase) : BaseViewModel()
