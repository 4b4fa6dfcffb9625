/*
 * Shared-element callback for the post detail screen: when the activity has set its remap flag, it
 * replaces the transition mapping with the grid image at the activity's current index, keyed by
 * that image's URL.
 */
package app.post.detail

import android.app.SharedElementCallback
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import com.netease.meowcam.widget.RoundImageView

class PostSharedElementCallback(
        private val activity: PostDetailActivity
): SharedElementCallback() {

    override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
        if (activity.remapSharedElements) {
            // Clear the flag first so later mapping calls keep the default mapping.
            activity.remapSharedElements = false
            names?.clear()
            sharedElements?.clear()
            val imageList = activity.findViewById<NineGridView>(ViewIds.imageList)
            imageList.getLayoutManager()?.childAt(activity.currentIndex)
                    ?.findViewById<RoundImageView>(R.id.gridImageView)?.let {
                val post: Post? = activity.post
                val url: String = post?.images?.getOrNull(
                        activity.currentIndex
                )?.url ?: ""
                // The URL serves as the transition name; a missing post or out-of-range index
                // gives an empty name.
                names?.add(url)
                sharedElements?.put(url, it)
            }
        }
        super.onMapSharedElements(names, sharedElements)
    }

}
