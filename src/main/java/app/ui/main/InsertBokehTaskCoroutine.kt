/*
 * Inserts one bokeh task through the view model's database DAO on the IO dispatcher; run resumes
 * once the insert finishes.
 */
package app.ui.main

import app.db.dao.BokehTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InsertBokehTaskCoroutine(
    private val database: MainViewModel,
    private val bokehTask: BokehTask,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            database.db.bokehTaskDao().insert(bokehTask)
        }
    }
}
