package app.dorlevik.follow

import app.base.BaseRepository
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase

/**
 * Exposes the API and database so follower tasks can use both directly.
 */
class PetFollowerRepository(
    val apiService: MeowApi,
    val appDatabase: AppDatabase
) : BaseRepository() {
}
