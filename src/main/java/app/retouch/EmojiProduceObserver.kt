package app.retouch

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

class EmojiProduceObserver<T>(private val context: BitmapSaveCallback, private val filePath: String) : Observer<T> {

    override fun onChanged(resource: T) {
        // T must be a Resource. Only SUCCESS acts, so on error the loading state is left as it is.
        if ((resource as Resource<*>).status == ResourceStatus.SUCCESS) {
            context.context.host.activity.setLoading(false)
            EmojiProduceActivity.start(context.context.host.activity, filePath, null)
        }
    }
}
