package app.follow.pet.boundary

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base.BaseViewModel
import androidx.room.RoomSQLiteQuery
import app.db.dao.FollowPetDataSourceFactory
import app.db.dao.FollowPetInfoDaoImpl
import app.repository.Listing
import com.netease.meowcam.model.FollowPetInfo
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase

/**
 * Keeps the API service and database and defines no members itself.
 */
class FollowPetRepository(private val apiService: MeowApi, private val appDatabase: AppDatabase) : BaseViewModel() {

    /**
     * The pets userId follows: the paged list reads the cached following_pet rows of userId and
     * FollowingPetBoundaryCallback fills them from pet/following_list. refresh reloads the first
     * page.
     */
    fun getFollowingPets(userId: String, pageSize: Int): Listing<FollowPetInfo> {
        val boundaryCallback = FollowingPetBoundaryCallback(apiService, appDatabase, scope, pageSize = pageSize, userId = userId)
        val dao = appDatabase.followPetInfoDao() as FollowPetInfoDaoImpl
        val config = PagedList.Config.Builder().setPageSize(pageSize).setEnablePlaceholders(false).build()
        val pagedList = LivePagedListBuilder(followingPetsOf(dao, userId), config)
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedList = pagedList,
            emptyState = boundaryCallback.emptyState,
            loadState = boundaryCallback.loadState,
            retry = boundaryCallback.resetAction,
            refresh = boundaryCallback.resetAction
        )
    }

    /** The cached pets userId follows, in the order the server sent them. */
    private fun followingPetsOf(dao: FollowPetInfoDaoImpl, userId: String): FollowPetDataSourceFactory {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM following_pet WHERE refUserId = ? ORDER BY rowid", 1)
        query.bindString(1, userId)
        return FollowPetDataSourceFactory(dao, query)
    }
}
