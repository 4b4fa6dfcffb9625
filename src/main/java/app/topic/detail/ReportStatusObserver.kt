/*
 * Turns the load status into a toast. ERROR shows the resource message, SUCCESS shows a fixed
 * report-received text, and any other status, such as LOADING, shows nothing.
 */
package app.topic.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class ReportStatusObserver(private val loadAction: ReloadTopicAction) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        when(resource.status) {
            ResourceStatus.ERROR -> {
                loadAction.activity.showToastDefault(resource.message.toString())
            }
            ResourceStatus.SUCCESS -> {
                loadAction.activity.showToastDefault("已收到您的举报，我们会尽快核实")
            }
            else -> Unit
        }
    }

}
