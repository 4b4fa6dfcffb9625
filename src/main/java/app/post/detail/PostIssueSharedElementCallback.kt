/*
 * Changes the shared-element mapping for a media dismiss so the return transition uses the media
 * view at the current position. The dismiss flag applies once and resets.
 */
package app.post.detail

import android.app.SharedElementCallback
import android.view.View
import com.netease.meowcam.R
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import com.netease.meowcam.widget.RoundImageView

class PostIssueSharedElementCallback(val activity: PostIssueActivity) : SharedElementCallback() {
  override fun onMapSharedElements(
    names: MutableList<String>?,
    sharedElements: MutableMap<String, View>?
  ) {
    if (activity.dismissMedia) {
      activity.dismissMedia = false
      // The default mapping is cleared so the only shared element is the current item's image.
      names?.clear()
      sharedElements?.clear()
      activity.mediaList.layoutManager?.findViewByPosition(activity.currentPosition)?.run {
        findViewById<RoundImageView>(R.id.media)?.let {
          // The item's path serves as the transition name, and the same value keys the view.
          val name = activity.adapter.items.getOrNull(activity.currentPosition)?.path ?: ""
          names?.add(name)
          sharedElements?.put(name, it)
        }
      }
    }
    super.onMapSharedElements(names, sharedElements)
  }
}
