/*
 * Maps a tag resource's status onto the activity's loading indicator; only SUCCESS passes the tag
 * data to applyTags, and ERROR just hides the indicator.
 */
package app.emoji.produce

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.EmojiTags
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

class EmojiTagsObserver<T>(private val activity: EmojiProduceActivity) : Observer<T> {
    override fun onChanged(t: T?) {
        t.let {
            // Whatever T is declared as, the value is cast unchecked to Resource<EmojiTags>.
            val tags = t as Resource<EmojiTags>
            when (tags.status) {
                ResourceStatus.SUCCESS -> {
                    activity.setLoading(false)
                    activity.applyTags(tags.data)
                }
                ResourceStatus.LOADING -> {
                    activity.setLoading(true)
                }
                ResourceStatus.ERROR -> {
                    activity.setLoading(false)
                }
            }
        }
    }
}
