/*
 * Renders a watermark over a bitmap on the GPU, pages one tag's emoji templates from the database
 * with a server-backed boundary callback, and updates single emoji rows off the main thread. All
 * three share the constructor's context, API client and database, and the update runs in the base
 * scope.
 */
package app.emoji.produce

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import app.db.dao.EmojiDaoImpl
import app.db.dao.EmojiDataSourceFactory
import app.repository.Listing
import app.base.BaseViewModel
import app.log.getPreference
import app.net.MeowApi
import app.util.common.captureView
import app.util.common.getScreenWidth
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import com.netease.meowcam.R
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiProduceViewModel(
  private val context: Context, private val apiService: MeowApi, private val db: AppDatabase
) : BaseViewModel() {
  // Read by the emoji steps through EmojiAliases.kt (context, apiService, database).
  fun getContextValue(): Context = context
  fun getApiServiceValue(): MeowApi = apiService
  fun getDatabaseValue(): AppDatabase = db

  data class PhotoResult(
    val localPhotos: List<EmojiProduceActivity.Photo>,
    val detectedCatPhotos: List<EmojiProduceActivity.Photo>
  )

  /**
   * Add watermark and return the watermarked image, or the original one when the watermark switch is off.
   */
  @SuppressLint("InflateParams")
  suspend fun addWatermark(bitmap: Bitmap): Bitmap {
    /**
     * Returns the input untouched when the watermark_switch preference reads false; true is passed
     * as the fallback value.
     */
    if (!context.getPreference("watermark_switch", true)) {
      return bitmap
    }

    val filter = ArrayList<GPUImageFilter>()
    val watermarkBuilder = GPUImageNormalBlendFilter()
    val width: Int
    val height: Int
    /**
     * Caps the width at the screen width and keeps the aspect ratio: a 2160x3840 bitmap on a
     * 1080-wide screen gives a ratio of 2.0, so 1080x1920, with toInt truncating the height;
     * narrower bitmaps keep their own size.
     */
    if (bitmap.width > context.getScreenWidth()) {
      width = context.getScreenWidth()
      height = (bitmap.height / (bitmap.width * 1.0f / context.getScreenWidth())).toInt()
    } else {
      width = bitmap.width
      height = bitmap.height
    }
    /**
     * Inflated with no parent, then captured as a bitmap at the computed size.
     */
    val watermarkView = LayoutInflater.from(context).inflate(R.layout.emoji_watermark_layout, null)
    val watermarkBitmap = watermarkView.captureView(
      width = width, height = height
    )
    watermarkBuilder.setBitmap(watermarkBitmap)
    filter.add(watermarkBuilder)
    val completableDeferred = CompletableDeferred<Bitmap>()
    /**
     * Only the local deferred is handed to the listener, so the await below resumes once that
     * listener completes it with the blended bitmap.
     */
    GPUImage.getBitmapForMultipleFilters(bitmap, filter, DeferredBitmapListener(completableDeferred))
    return completableDeferred.await()
  }

  /**
   * The templates of one tag, paged from the emoji table; the boundary callback fills the table
   * from the server (GET emoji/emoji_list) when it runs out.
   */
  fun subscribe(tagId: Long): Listing<Emoji> {
    // The single placeholder is bound to tagId, and rows come back in ascending idx order.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM emoji WHERE tag = ? ORDER BY idx ASC", 1)
    query.bindLong(1, tagId)
    // The cast throws if the DAO is not an EmojiDaoImpl.
    val factory = EmojiDataSourceFactory(db.emojiDao() as EmojiDaoImpl, query)
    val boundary = EmojiBoundaryCallback2(context, apiService, db, scope, tagId)
    // Pages hold 20 rows with no placeholders, so the list holds only loaded rows.
    val config = PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build()
    val pagedList: LiveData<PagedList<Emoji>?> = LivePagedListBuilder(factory, config).setBoundaryCallback(boundary).build()
    val emptyState = MutableLiveData<Boolean>()
    // refresh and retry are the same boundary action, and loadState comes straight from the
    // boundary callback.
    return Listing(
      pagedList = pagedList,
      emptyState = emptyState,
      loadState = boundary.loadState,
      retry = boundary.retryAction,
      refresh = boundary.retryAction
    )
  }

  fun updateEmoji(emoji: Emoji) {
    // Returns at once; the write runs later on the IO dispatcher inside a transaction.
    scope.launch {
      withContext(Dispatchers.IO) {
        db.runInTransaction(Runnable {
          db.emojiDao().update(emoji)
        })
      }
    }
  }
}
