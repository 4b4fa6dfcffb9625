/*
 * Observes the result of an action on one post at a given adapter position in a TopicPostFragment.
 * On success it applies any returned PostState to that row and, if the fragment is still attached,
 * runs the guide check. On error it either marks the post liked and redraws it, or shows the error
 * message as a toast. Other statuses are ignored.
 */
package app.topic.ui

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

class TopicStateObserver2(private val fragment: TopicPostFragment,
                          private val position: Int,
                          private val post : Post) : Observer<Resource<Any>> {
    override fun onChanged(resource: Resource<Any>) {
        when(resource.status){
            ResourceStatus.SUCCESS -> {
                // Null data on success skips the row update but still runs the guide check.
                val data = resource.data as PostState?
                if (data!= null){
                    fragment.postAdapter.updatePostState(
                        position,
                        data,
                        true
                    )
                }
                if (fragment.activity != null){
                    fragment.helperLazy
                        .checkAndShowGuide()
                }
            }
            ResourceStatus.ERROR -> {
                // Error 30002 (already liked) shows no toast. The post is marked liked and its row redrawn.
                if(resource.code == 30002){
                    post.isLike = 1
                    fragment.postAdapter.updatePost(position,
                        post,
                        true)
                }else { //其他错误提示用户
                    fragment.showToast(resource.message.toString())
                }
            }
            else -> {}
        }
    }
}
