/*
 * Inserts a filter through the view model's database filter DAO; must run in a coroutine.
 */
package app.ui.main

import com.netease.meowcam.model.Filter

suspend fun MainViewModel.collectFilter(filter: Filter) {
    db.filterDao().insert(filter)
}
