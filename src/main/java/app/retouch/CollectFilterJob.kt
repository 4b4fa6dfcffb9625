/*
 * Suspend job that collects a filter by inserting it through filterDao.
 */
package app.retouch

import com.netease.meowcam.model.Filter

class CollectFilterJob(
    private val viewModel: RetouchViewModel,
    private val filter: Filter
) : suspend () -> Unit {

    override suspend operator fun invoke() {

        viewModel.db.filterDao().insert(filter)
    }
}
