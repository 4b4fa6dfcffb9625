/*
 * Adds the post to the view model as a temporary entry, then starts its upload through the
 * repository.
 */
package app.post.detail

import app.repository.UploadPostRepository.PageType
import com.netease.meowcam.model.Post

internal suspend fun issuePostCoroutine(
    owner: PostViewModel,
    post: Post,
    listener: PageType
) {
    owner.addPostTemp(post, 2)
    owner.uploadRepository.startUpload(post, false, listener)
}
