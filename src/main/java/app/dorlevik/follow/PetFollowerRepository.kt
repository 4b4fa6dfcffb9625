package app.dorlevik.follow

import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base.BaseViewModel
import app.database.model.Resource
import androidx.room.RoomSQLiteQuery
import app.db.dao.PetFollowerDaoImpl
import app.db.dao.PetFollowerDataSourceFactory
import app.repository.Listing
import com.netease.meowcam.model.PetFollower
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase

/**
 * Exposes the API and database so follower tasks can use both directly.
 */
class PetFollowerRepository(
    val apiService: MeowApi,
    val appDatabase: AppDatabase
) : BaseViewModel() {

    /**
     * A pet's followers: the paged list reads the cached pet_follower rows of petId and
     * PetFollowerBoundaryCallback fills them from pet/follower_list. refresh (and retry) reload
     * from the first page.
     */
    fun getFollowers(petId: String, pageSize: Int): Listing<PetFollower> {
        val boundaryCallback = PetFollowerBoundaryCallback(apiService, appDatabase, scope, petId, pageSize = pageSize)
        val dao = appDatabase.petFollowerDao() as PetFollowerDaoImpl
        val config = PagedList.Config.Builder().setPageSize(pageSize).setEnablePlaceholders(false).build()
        val pagedList = LivePagedListBuilder(followersOf(dao, petId), config)
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedList = pagedList,
            emptyState = boundaryCallback.isEmpty,
            loadState = boundaryCallback.networkState,
            retry = boundaryCallback.refreshAction,
            refresh = boundaryCallback.refreshAction
        )
    }

    /** The cached followers of petId, in the order the server sent them. */
    private fun followersOf(dao: PetFollowerDaoImpl, petId: String): PetFollowerDataSourceFactory {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM pet_follower WHERE belongPetId = ? ORDER BY rowid", 1)
        query.bindString(1, petId)
        return PetFollowerDataSourceFactory(dao, query)
    }

    /**
     * Removes userId from petId's followers (pet/remove_followship), then from the cache.
     */
    suspend fun removeFollower(result: MutableLiveData<Resource<Any>>, petId: String, userId: String) =
        fetchFollowerList(result, this, petId, userId)
}
