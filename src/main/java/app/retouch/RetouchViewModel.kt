/*
 * Runs the retouch screen's reporting and saving work on the view model scope. reportFilterEvent
 * sends the stored filter id as event type 1 and ignores failures. uploadTags and saveBitmap each
 * return a new LiveData that goes from loading to success or error.
 */
package app.retouch

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.net.MeowApi
import app.picker.FileUploader
import app.util.common.saveBitmapDefault
import com.netease.meowcam.db.AppDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RetouchViewModel(
    private val context: Context,
    private val apiService: MeowApi,
    filePickerClient: FileUploader,
    private val db: AppDatabase,
) : BaseViewModel() {

    /**
     * -1 means no filter has been chosen yet, and reportFilterEvent sends nothing until
     * setReportFilterId stores another value.
     */
    private var filterId: Int = -1

    // Read by the extension steps (collectFilters, collectImage, ...) through RetouchAliases.kt.
    fun getContextValue(): Context = context
    fun getApiServiceValue(): MeowApi = apiService
    fun getDbValue(): AppDatabase = db

    /** The filter panel's confirm (ConfirmFilterAction) sets the filter reportFilterEvent sends. */
    fun setReportFilterId(id: Int) {
        filterId = id
    }

    fun reportFilterEvent() {
        if (filterId == -1) return
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    apiService.reportEvent(type = 1, value = filterId.toString()).await()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun uploadTags(selectedTags: List<String>): MutableLiveData<Resource<String>?> = MutableLiveData<Resource<String>?>().apply {
        // With no tags, no request is made and the returned LiveData keeps its initial null value.
        if (selectedTags.isNotEmpty()) {
            value = Resource.loading()
            scope.launch {
                var tagListStr = ""
                // Each tag is followed by a comma, so [cat, cute] builds "cat,cute," and
                // substringBeforeLast below sends "cat,cute".
                selectedTags.forEach {
                    tagListStr += "$it,"
                }
                value = try {
                    // Drop the trailing separator
                    val response = apiService.reportEvent(type = 4, value = tagListStr.substringBeforeLast(",", tagListStr)).await()
                    Resource.success(response.data)
                } catch (e: Exception) {
                    Resource.error(e.message.orEmpty())
                }
            }
        }
    }

    fun saveBitmap(bitmap: Bitmap, filePath: String): MutableLiveData<Resource<String>?> = MutableLiveData<Resource<String>?>().apply {
        // Callers get the LiveData at once in the loading state, and success carries the written
        // file's path.
        value = Resource.loading()
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val file = File(filePath)
                    file.parentFile.mkdirs()

                    saveBitmapDefault(bitmap, file)

                    // The value is set from a new coroutine on scope rather than inside
                    // withContext(Dispatchers.IO), since LiveData's setValue must run on the main
                    // thread.
                    scope.launch {
                        value = Resource.success(file.path)
                    }
                } catch (e: Exception) {
                    scope.launch {
                        value = Resource.error(msg = e.message.orEmpty())
                    }
                }
            }
        }
    }
}
