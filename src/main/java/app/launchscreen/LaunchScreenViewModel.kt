/*
 * Launch-screen view model that gives the image loader its context at construction, so the loader
 * has a context from the moment the model exists.
 */
package app.launchscreen

import android.content.Context
import com.netease.meowcam.db.AppDatabase
import app.base.BaseViewModel
import app.log.ImageLoader
import app.net.MeowApi

class LaunchScreenViewModel(
    val apiService: MeowApi,
    private val context: Context,
    appDatabase: AppDatabase,
    private val imageLoader: ImageLoader
) : BaseViewModel() {

    init {
        imageLoader.setContext(context)
    }
}
