/*
 * View model whose one action deletes a stored bokeh task by its path, launched in the inherited
 * scope.
 */
package app.ui.main

import android.content.Context
import app.base.BaseViewModel
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BokehViewModel(val context: Context, val db: AppDatabase, val apiService: MeowApi): BaseViewModel() {

    fun deleteTask(path: String) {
        scope.launch {
            // The database delete runs on the IO dispatcher.
            withContext(Dispatchers.IO) {
                db.bokehTaskDao().delete(path)
            }
        }
    }


}
