package app.retouch

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

class EmojiProduceObserver<T>(private val context: FilterApplyAction, private val filePath: String) : Observer<T> {

    override fun onChanged(resource: T) {
        // T must be a Resource. SUCCESS opens the emoji maker; an error only ends the loading.
        if ((resource as Resource<*>).status == ResourceStatus.ERROR) {
            context.host.activity.showLoading(false)
        } else if (resource.status == ResourceStatus.SUCCESS) {
            context.host.activity.showLoading(false)
            EmojiProduceActivity.start(context.host.activity, filePath, null)
        }
    }
}
