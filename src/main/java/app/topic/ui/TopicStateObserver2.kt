package app.topic.ui

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.Status
import app.base.showToastWithDefaults
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

class TopicStateObserver2(private val fragment: TopicPostFragment,
                          private val position: Int,
                          private val post : Post) : Observer<Resource<Any>> {
    /**
     * A null SUCCESS payload skips the row update but still reaches the guide check.
     */
    override fun onChanged(resource: Resource<Any>) {
        when(resource.status){
            Status.SUCCESS -> {
                val data = resource.data as PostState?
                if (data!= null){
                    fragment.getPostAdapter().updatePostState(
                        position,
                        data,
                        true
                    )
                }
                // The guide is shown only while the fragment is attached.
                if (fragment.activity != null){
                    fragment.helperLazy.value
                        .checkAndShowGuide()
                }
            }
            Status.ERROR -> {
                // Error 30002 shows no toast. The post is marked likeStatus 1 and its row redrawn.
                if(resource.code == 30002){
                    post.likeStatus = 1
                    fragment.getPostAdapter().updatePost(position,
                        post,
                        true)
                }else { //其他错误提示用户
                    fragment.showToastWithDefaults(resource.message.toString())
                }
            }
            else -> {}
        }
    }
}
