package com.netease.meowcam.ui.album

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.log.ImageLoader
import app.log.Logger
import com.netease.meowcam.base.BaseIntentService
import dagger.android.AndroidInjection

/**
 * Background run of auto reorganize (see [PhotoReorganizeViewModel]). Started when the album's
 * "整理" turns it on, when the photo library changes and when an activity resumes after start-up
 * with the setting on. Runs queue up and are handled one at a time.
 */
class PhotoReorganizeService : BaseIntentService("photo-reorganize") {

    lateinit var imageLoader: ImageLoader

    private lateinit var viewModel: PhotoReorganizeViewModel

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
        imageLoader.setContext(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(PhotoReorganizeViewModel::class.java)
    }

    override fun onHandleIntent(intent: Intent?) {
        val type = intent?.getIntExtra(EXTRA_TYPE, TYPE_LIBRARY_CHANGE) ?: TYPE_LIBRARY_CHANGE
        val count = try {
            viewModel.reorganize(type)
        } catch (e: Exception) {
            Logger.logError("photo reorganize failed: $e")
            0
        }
        Logger.logInfo("photo reorganize filed $count cat photos")
        finished.postValue(count)
    }

    companion object {
        const val EXTRA_TYPE = "type"
        const val TYPE_ALBUM = 1
        const val TYPE_LIBRARY_CHANGE = 2

        /**
         * The number of cat photos filed by each finished run; the album reloads on it.
         */
        @JvmField
        val finished = MutableLiveData<Int>()

        @JvmStatic
        fun start(context: Context) {
            start(context, TYPE_LIBRARY_CHANGE)
        }

        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, PhotoReorganizeService::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            context.startService(intent)
        }
    }
}
