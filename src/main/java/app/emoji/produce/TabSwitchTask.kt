/*
 * Applies a folder switch by taking the path from the resource's data, which must be non-null or
 * !! throws, telling the delegate, then moving the pager to whatever value the shared position
 * holds when invoked.
 */
package app.emoji.produce

import app.database.model.Resource
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import kotlin.jvm.internal.Ref

internal class TabSwitchTask(
    private val tabListener: EmojiProduceActivity.ProduceTabListener,
    private val resource: Resource<Pair<Int, Long>>,
    private val folderId: Long,
    private val position: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        val (_, path) = resource.data!!
        tabListener.delegate.onFolderChanged(path, folderId)
        EmojiProduceActivity.getViewPager(tabListener.activity).currentItem = position.element
    }
}
