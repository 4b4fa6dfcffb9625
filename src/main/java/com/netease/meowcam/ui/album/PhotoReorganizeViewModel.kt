package com.netease.meowcam.ui.album

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.album.ui.ReportAlbumScanCoroutine
import app.base.BaseViewModel
import app.database.model.DetectedCatPhoto
import app.db.dao.DetectedCatPhotoDaoImpl
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.net.MeowApi
import app.net.StoragePaths
import com.netease.meowcam.db.AppDatabase
import com.netease.mape.CatJudgeDetect
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.launch
import java.io.File

/**
 * Auto reorganize: looks through the album photos added since the last run, asks the cat judge
 * whether each shows a cat, and files the cat photos into the "Pictures" album (the
 * detected_cat_photo table the album lists under Pictures). Each run is reported to the server
 * (event/report type 5).
 */
class PhotoReorganizeViewModel(
    val api: MeowApi,
    val context: Context,
    val database: AppDatabase
) : BaseViewModel() {

    /**
     * The value of event/report type 5: how long the scan took (ms), how many cat photos it filed
     * and what started it (1 the album's "整理", 2 a change in the photo library).
     */
    @JsonClass(generateAdapter = true)
    data class AlbumScanReportData(
        @Json(name = "time") val time: Long,
        @Json(name = "count") val count: Int,
        @Json(name = "type") val type: Int
    )

    /**
     * Cat photos filed by the last finished run; observed by the album to reload.
     */
    val reorganized = MutableLiveData<Int>()

    /**
     * Runs one scan on the calling (background) thread and returns the number of cat photos filed.
     */
    fun reorganize(type: Int): Int {
        val start = System.currentTimeMillis()
        val lastTime = getPreference(context, PREF_LAST_SCAN, 0L)
        val known = database.detectedCatPhotoDao().getAll().map { it.photoId }.toHashSet()
        val candidates = queryPhotosSince(lastTime).filter { it.first !in known }
        var found = 0
        var newest = lastTime
        val judge = try {
            CatJudgeDetect()
        } catch (e: Throwable) {
            Logger.logError("PhotoReorganize: cat judge unavailable: $e")
            null
        }
        try {
            for ((id, path, modified) in candidates) {
                newest = maxOf(newest, modified)
                if (judge == null || !File(path).exists()) {
                    continue
                }
                val bitmap = decodeSmall(path) ?: continue
                val isCat = try {
                    judge.IsCatImage(bitmap)
                } catch (e: Throwable) {
                    false
                } finally {
                    bitmap.recycle()
                }
                if (isCat) {
                    (database.detectedCatPhotoDao() as DetectedCatPhotoDaoImpl).insertAdapter
                        .insert(DetectedCatPhoto(id, path, modified))
                    found++
                }
            }
        } finally {
            judge?.release()
        }
        putPreference(context, PREF_LAST_SCAN, newest)
        val elapsed = System.currentTimeMillis() - start
        scope.launch {
            ReportAlbumScanCoroutine(this@PhotoReorganizeViewModel, elapsed, found, type).run(this)
        }
        reorganized.postValue(found)
        return found
    }

    /**
     * (id, path, date modified in seconds) of the images modified after [since], outside the
     * app's own Pictures folder.
     */
    private fun queryPhotosSince(since: Long): List<Triple<Long, String, Long>> {
        val result = ArrayList<Triple<Long, String, Long>>()
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED),
            MediaStore.Images.Media.DATE_MODIFIED + " > ?",
            arrayOf(since.toString()),
            MediaStore.Images.Media.DATE_MODIFIED + " desc"
        ) ?: return result
        cursor.use {
            while (it.moveToNext()) {
                val path = it.getString(1) ?: continue
                if (File(path).parent == StoragePaths.picturesDirectory) {
                    continue
                }
                result.add(Triple(it.getLong(0), path, it.getLong(2)))
            }
        }
        return result
    }

    private fun decodeSmall(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (bounds.outWidth / sample > 512 || bounds.outHeight / sample > 512) {
            sample *= 2
        }
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    companion object {
        const val PREF_LAST_SCAN = "photo_reorganize_last_scan_time"
    }
}
