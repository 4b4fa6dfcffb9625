/*
 * Suspend job that clears the collected mark for this filter's filterId through filterDao.
 */
package app.retouch

import com.netease.meowcam.model.Filter

class CancelCollectFilterJob(
    private val viewModel: RetouchViewModel,
    private val filter: Filter
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        viewModel.db.filterDao().cancelCollect(filter.filterId)
    }
}
