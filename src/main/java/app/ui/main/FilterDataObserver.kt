/*
 * Observes filter resources. When a resource has status ordinal 0 and non-null data, it launches a
 * coroutine in the activity scope that runs a FilterDataUpdater with that data and the category
 * list.
 */
package app.ui.main

import androidx.lifecycle.Observer
import app.database.model.Resource
import com.netease.meowcam.model.FilterData
import com.netease.meowcam.ui.main.MainActivity
import com.netease.meowcam.model.FilterCategory
import kotlinx.coroutines.launch

class FilterDataObserver<T>(
    val activity: MainActivity, val list: List<*>
) : Observer<T> {
    override fun onChanged(t: T?) {
        // A null t fails this cast because Resource<*> is non-null.
        val resource = t as Resource<*>
        if (resource.status.ordinal == 0) {
            val filterData = resource.data as FilterData?
            if (filterData !== null)
                activity.scope.launch { FilterDataUpdater(activity.applicationContext, filterData, RedPointVisibilityUpdater(this@FilterDataObserver), list as List<FilterCategory>).run() }
        }
    }
}
