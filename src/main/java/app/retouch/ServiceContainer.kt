/*
 * Bundles a context, the app database and the network API into one BaseViewModel subclass.
 */
package app.retouch

import android.content.Context
import app.base.BaseViewModel
import com.netease.meowcam.db.AppDatabase
import app.net.MeowApi

class ServiceContainer(val context: Context,
                       val appDatabase: AppDatabase,
                       val apiService: MeowApi) : BaseViewModel()
