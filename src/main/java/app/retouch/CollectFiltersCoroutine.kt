/*
 * Loads the user's collected filters from the collect_filter table, newest first by generateId,
 * and keeps only types 0 and 2. It marks each kept filter with whether its file is available, then
 * places a fixed first entry ahead of them. The list is wrapped in a single category holding one
 * subcategory and posted to liveData as a SUCCESS Resource. Any exception along the way posts an
 * ERROR Resource with the message instead.
 */
package app.retouch

import androidx.lifecycle.MutableLiveData
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.db.dao.FilterDaoImpl
import app.db.dao.FilterListCallable
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.model.FilterSubCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** Collects filters from the filter DB and sets them in a MutableLiveData. */
suspend fun RetouchViewModel.collectFilters(liveData: MutableLiveData<Resource<FilterCategory>>) {
    try {
        val daoImpl = db.filterDao() as FilterDaoImpl
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM collect_filter ORDER BY generateId DESC", 0)
        // Runs the raw query through Room's coroutine helper on the dao's database, outside a
        // transaction; the result is cast unchecked to List<Filter>.
        val rawList = CoroutinesRoom.execute(daoImpl.db, false, FilterListCallable(daoImpl, statement)) as List<Filter>
        val arrayList = ArrayList<com.netease.meowcam.model.Filter>()
        for (item in rawList) {
            // Rows of any other type are dropped here and never reach the UI.
            if (item.type == 0 || item.type == 2) {
                arrayList.add(item)
            }
        }
        for (filter in arrayList) {
            // Each async is awaited right away, so the existence checks run one after another on
            // IO rather than in parallel.
            val deferred = scope.async(Dispatchers.IO) { isFilterExist(filter.fileName) }
            // Status is 1 when the file is found among the bundled assets or under
            // filesDir/filter, else 0.
            filter.status = if (deferred.await()) 1 else 0
            filter.isReady = true
            filter.isChecked = true
            filter.index = -1
        }
        // Inserted after the loop so this fixed entry keeps its constructor values and is not
        // flagged; with no rows from the database, the list still holds this one entry.
        arrayList.add(0, com.netease.meowcam.model.Filter("原图", "", "", "", "", -1, 0))
        val filterSubCategory = com.netease.meowcam.model.FilterSubCategory("收藏", -1, 0, arrayList)
        val filterCategory = com.netease.meowcam.model.FilterCategory("收藏", -1, 0, listOf<com.netease.meowcam.model.FilterSubCategory>(filterSubCategory))
        val dataResult = Resource<com.netease.meowcam.model.FilterCategory>(ResourceStatus.SUCCESS, filterCategory, null)
        // MutableLiveData.setValue must run on the main thread, so this coroutine has to resume
        // there.
        liveData.value = dataResult
    } catch (exception: Exception) {
        exception.printStackTrace()
        // A null message becomes the text "null" rather than failing.
        val errMsg = exception.message.toString()
        val errResult = Resource<com.netease.meowcam.model.FilterCategory>(ResourceStatus.ERROR, null, errMsg, -1)
        liveData.value = errResult
    }
}
