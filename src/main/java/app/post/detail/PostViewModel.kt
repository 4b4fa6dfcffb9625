/*
 * Backs the post detail and publishing screens. It builds posts from the editor's media, hands
 * them to UploadPostRepository, and keeps drafts in the local post table keyed by topic, signed-in
 * user and a temp flag. It also runs the network calls for likes, comments and post state. Most
 * request methods return a new MutableLiveData that starts at LOADING and is moved to SUCCESS or
 * ERROR by a coroutine in the base class's scope. Server replies are written back to the stored
 * post and comment rows, so paged lists reading those tables update, and getComments or
 * getSubComments must run before their lateinit callback fields are read.
 */
package app.post.detail

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.db.dao.CommentDaoImpl
import app.net.CodedApiException
import app.net.MeowApi
import app.net.Session
import app.repository.Listing
import app.repository.UploadPostRepository
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Comment
import com.netease.meowcam.model.CommentState
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostImage
import com.netease.meowcam.model.PostState
import com.netease.meowcam.model.StateResp
import com.netease.meowcam.model.SubCommentList
import com.netease.meowcam.model.Topic
import com.netease.meowcam.model.User
import com.netease.meowcam.model.Video
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CommentBoundaryAction
import unnamed.SubCommentLoadAction
import java.io.File

/**
 * The three dependencies are public vals, readable by the helper objects this class passes itself
 * to.
 */
class PostViewModel(
    val uploadRepository: UploadPostRepository,
    val apiService: MeowApi,
    val appDatabase: AppDatabase
) : BaseViewModel() {

    /**
     * One instance is shared by every getPostDetail call, unlike the per-call LiveData of the
     * other request methods, so an observer registered once sees each reload.
     */
    val postsLiveData: MutableLiveData<Resource<Post>> by lazy { MutableLiveData() }

    /** Paging of the post detail's comments; set by [getComments]. */
    lateinit var commentBoundaryCallback: CommentBoundaryCallback2

    /** Paging of one comment's replies; set by [getSubComments]. */
    lateinit var subCommentBoundaryCallback: SubCommentBoundaryCallback

    /** Topic picked in the editor opened from home ("topic_null" when none). */
    val selectedTopic = MutableLiveData<String>()

    /**
     * Listeners stay on the repository until removeListener is given the same instance.
     */
    fun addListener(listener: UploadPostRepository.UploadListener) {
        uploadRepository.listeners.add(listener)
    }

    fun removeListener(listener: UploadPostRepository.UploadListener) {
        uploadRepository.listeners.remove(listener)
    }

    /**
     * With a video, postImages is ignored and the post carries only the video; otherwise paths
     * missing on disk are dropped. isDraft also saves the post with temp flag 2, which first
     * removes the topic's flag-1 draft. If the video path is empty or missing, buildPost throws
     * inside the coroutine, and neither upload nor callback happens. The callback gets the local
     * post, whose id is empty, once startUpload returns.
     */
    fun issuePost(
        topicId: String,
        content: String?,
        topicTitle: String,
        postImages: List<PostIssueActivity.VideoItem>?,
        videoItem: PostIssueActivity.VideoItem?,
        from: UploadPostRepository.PageType,
        isDraft: Boolean = false,
        issueCallback: (post: Post) -> Unit
    ) {
        scope.launch {
            val images = arrayListOf<PostImage>()
            if (videoItem == null) {
                val entities = toPostImages(postImages ?: emptyList())
                images.addAll(entities)
            }
            val post = buildPost(topicId, topicTitle, content, images, videoItem)
            if (isDraft) {
                addPostTemp(post, 2)
            }
            uploadRepository.startUpload(post, false, from)
            issueCallback.invoke(post)
        }
    }

    /**
     * Publishes a post built by the editor (e.g. handed to the topic page as the "post" extra).
     */
    fun issuePost(post: Post, from: UploadPostRepository.PageType) {
        scope.launch {
            issuePostCoroutine(this@PostViewModel, post, from)
        }
    }

    /**
     * Drops the post whose publish failed: its draft goes and a retry is no longer possible.
     */
    fun deleteFailedPost() {
        // Clearing currentPost first makes a second call return early. A post without a topic id
        // deletes under an empty topic id.
        val post = uploadRepository.currentPost ?: return
        uploadRepository.currentPost = null
        deletePostTemp(post.topicId ?: "", 1)
    }

    /**
     * Any flag other than 1 only updates the LiveData. Setting value directly requires the main
     * thread.
     */
    fun updateSelectedTopic(topicId: String, flag: Int) {
        selectedTopic.value = topicId
        if (flag == 1 && topicId != "topic_null") {
            deletePostTemp(topicId, flag)
        }
    }

    /**
     * The post ("topic/post/detail") into [postsLiveData].
     */
    fun getPostDetail(postId: String, includeTopComment: Boolean = true) {
        scope.launch {
            requestDetailCoroutine(this@PostViewModel, postId, includeTopComment)
        }
    }

    /**
     * The LiveData is already at LOADING when returned. FetchPostCoroutine receives it with the
     * post id and runs inside the view model scope.
     */
    fun deletePost(postId: String): MutableLiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        result.value = Resource(ResourceStatus.LOADING)
        scope.launch {
            FetchPostCoroutine(result, this@PostViewModel, postId).run()
        }
        return result
    }

    /**
     * The latest draft (temp flag 1) of the topic for the signed-in user, or ERROR when none.
     */
    fun loadTempPost(topicId: String?): MutableLiveData<Resource<Post>> {
        val result = MutableLiveData<Resource<Post>>()
        // Unlike the other loaders, this starts on Dispatchers.IO, and the returned LiveData holds
        // no value until the job sets one.
        scope.launch(Dispatchers.IO) {
            TempPostLoadJob(result, this@PostViewModel, topicId).run()
        }
        return result
    }

    /**
     * Comments of a post: the paged list reads the comment table, [CommentBoundaryCallback2] fills
     * it from "topic/post/comment/list" (the post's hot comments are stored with it). refresh
     * reloads the first page, retry re-runs a failed page.
     */
    fun getComments(postId: String, hotComments: List<Comment>?): Listing<Comment> {
        // Kept in the field so code holding only this view model, such as the actions built below,
        // can reach the current callback. A later call replaces it.
        val boundaryCallback = CommentBoundaryCallback2(apiService, appDatabase, scope, postId, hotComments)
        commentBoundaryCallback = boundaryCallback
        // The cast exposes commentsByPost. It throws ClassCastException if commentDao returns
        // another implementation.
        val dao = appDatabase.commentDao() as CommentDaoImpl
        // Pages of 20 rows. When the table-backed list runs out, the boundary callback is asked to
        // fetch more.
        val config = PagedList.Config.Builder().setPageSize(20).build()
        val pagedList = LivePagedListBuilder(dao.commentsByPost(postId), config)
            .setBoundaryCallback(boundaryCallback)
            .build()
        // retry and loadMore are action objects with 0 and 1. refresh calls commentsCallback with
        // the comments the callback already holds, or an empty list when it has none.
        return Listing(
            pagedList = pagedList,
            emptyState = boundaryCallback.loadingState,
            loadState = boundaryCallback.networkState,
            retry = CommentBoundaryAction(0, this),
            refresh = { boundaryCallback.commentsCallback(boundaryCallback.comments ?: emptyList()) },
            loadMore = CommentBoundaryAction(1, this)
        )
    }

    /**
     * Replies of one comment ("topic/post/comment/sub_comment_list"), stored with isReply = 1.
     */
    fun getSubComments(postId: String, commentId: String): Listing<Comment> {
        // Keyed by the parent comment id. There is no loadMore, retry uses action 0 and refresh
        // uses action 1.
        val boundaryCallback = SubCommentBoundaryCallback(apiService, appDatabase, scope, postId, commentId)
        subCommentBoundaryCallback = boundaryCallback
        val dao = appDatabase.commentDao() as CommentDaoImpl
        val config = PagedList.Config.Builder().setPageSize(20).build()
        val pagedList = LivePagedListBuilder(dao.subCommentsByRefId(commentId), config)
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedList = pagedList,
            emptyState = boundaryCallback.loadingState,
            loadState = boundaryCallback.networkState,
            retry = SubCommentLoadAction(0, this),
            refresh = SubCommentLoadAction(1, this)
        )
    }

    /**
     * Deletes a comment or reply; SUCCESS carries the post's new state.
     */
    fun deleteComment(postId: String, comment: Comment): MutableLiveData<Resource<PostState>> {
        val result = MutableLiveData<Resource<PostState>>()
        result.value = Resource(status = ResourceStatus.LOADING)
        scope.launch {
            try {
                // A missing postState still deletes the local rows and posts SUCCESS with null
                // data, but the stored post counters are left unchanged.
                val state = apiService.deleteComment(postId, comment.id).await().data?.postState
                withContext(Dispatchers.IO) {
                    // The comment and every reply referring to it go in one transaction, so both
                    // lists drop them together.
                    appDatabase.runInTransaction(Runnable {
                        val dao = appDatabase.commentDao() as CommentDaoImpl
                        dao.deleteById(comment.id)
                        dao.deleteByRefCommentId(comment.id)
                    })
                }
                result.value = Resource(ResourceStatus.SUCCESS, state, null)
                if (state != null) {
                    updatePostStateDb(state)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The error code is -1 for every exception type, unlike loadPostState, which keeps
                // the API code.
                result.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
            }
        }
        return result
    }

    /**
     * A comment's like animation has played; it is stored as played.
     */
    fun onCommentAction(comment: Comment) {
        // The in-memory object changes at once. The row write happens later on Dispatchers.IO.
        comment.isLikeAnim = 0
        updateCommentLikeAnim(comment)
    }

    /**
     * Both helpers launch a coroutine and return at once, so the write lands later.
     */
    fun updatePost(post: Post) = updatePostDb(post)

    fun updatePostState(postState: PostState) = updatePostStateDb(postState)

    /**
     * Does nothing when nobody is signed in. flag picks which kind of stored post is removed.
     */
    fun deletePostTemp(topicId: String, flag: Int) {
        scope.launch (Dispatchers.IO){
            val userId = Session.loginInfo?.userId

            if (userId != null) {
                appDatabase.postDao()
                    .deleteByTopicAndUser(topicId, userId, flag)
            }
        }
    }

    fun addPostTemp(post: Post, flag: Int) {
        // GlobalScope lets the save finish even if this view model's scope is cancelled, for
        // example when the editor closes right after issuePost.
        GlobalScope.launch (Dispatchers.IO){
            appDatabase.runInTransaction(Runnable {
                val userId = Session.loginInfo?.userId

                //清除旧的草稿
                if (userId != null) {
                    // The flag-1 draft is removed whatever the new flag, so saving with flag 2
                    // also drops the topic's draft. The delete and insert share one transaction.
                    val topicId = post.topicId
                    if (topicId != null) {
                        appDatabase.postDao()
                            .deleteByTopicAndUser(topicId, userId, 1)
                    }
                }

                //添加到数据库
                post.tempFlag = flag
                // The caller's post is mutated, so its tempFlag stays set after this call.
                appDatabase.postDao()
                    .insertPosts(listOf(post))
            })
        }
    }

    /**
     * Builds a local post that has not been uploaded: its id is empty, and the user comes from the
     * session. Missing width or height metadata gives -1. Without a video, both stay 0 and video
     * stays null. A non-numeric metadata string would make parseInt throw NumberFormatException.
     */
    fun buildPost(
        topicId: String,
        topicTitle: String,
        content: String?,
        images: ArrayList<PostImage>,
        videoItem: PostIssueActivity.VideoItem?
    ): Post {
        var video: Video?
        video = null
        var width = 0
        var height = 0
        if (videoItem != null) {
            val path = videoItem.path
            val mmr = MediaMetadataRetriever()
            if (android.text.TextUtils.isEmpty(path)) {
                throw RuntimeException("path must be not null !");
            }
            val file = File(path)
            if (!file.exists()) {
                throw RuntimeException("path file not exists !");
            }

            mmr.setDataSource(file.absolutePath);
            val w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(w)) {
                width = Integer.parseInt(w)
            } else {
                width = -1
            }

            val h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(h)) {
                height = Integer.parseInt(h);
            } else {
                height = -1;
            }

            mmr.release();
        }

        if (videoItem != null) {
            // The thumbnail and the video URI both point at the local file path.
            video = Video(thumbUri = videoItem.path, videoUri = videoItem.path,
                videoW = width, videoH = height, duration = videoItem.duration)
        }

        // createTime is the device clock in milliseconds.
        val feedTime = System.currentTimeMillis()
        val topic = Topic(id = topicId, title = topicTitle)
        // When signed out, id and nickname become empty strings and avatar becomes null.
        val user = User(id = Session.loginInfo?.userId ?: "",
            nickname = Session.loginInfo?.nickname ?: "",
            avatar = Session.loginInfo?.avatar)
        val post = Post(id = "", createTime = feedTime,
            topic = topic, images = images, user = user, video = video,
            timeStr = "刚刚", text = content, topicId = topicId, userId = user.id)
        return post
    }

    /**
     * Toggles the like: isLike 1 sends unlike, and anything else sends like. The post object is
     * not changed. The caller receives the server's new state, which may be null, and can store it
     * through updatePostState. postValue lets this complete from any thread.
     */
    fun loadPostState(post: Post): MutableLiveData<Resource<PostState>> {
        val result = MutableLiveData<Resource<PostState>>()
        result.value = Resource(status = ResourceStatus.LOADING)
        scope.launch {
            try {
                val resp: JsonResponse<StateResp>
                if (post.isLike == 1) {
                    resp = apiService.unlikePost(post.id).await()
                } else {
                    resp = apiService.likePost(post.id).await()
                }

                val postState = resp.data?.postState
                result.postValue(Resource(ResourceStatus.SUCCESS, postState, message = null))
            } catch (e: Exception) {
                e.printStackTrace()
                val errorCode = if (e is CodedApiException) e.code else -1
                result.postValue(Resource(ResourceStatus.ERROR, null, e.message.toString(), errorCode))
            }
        }
        return result
    }

    fun postComment(postId: String, message: String, replyTo: Comment?): MutableLiveData<Resource<PostState>> {
        val result = MutableLiveData<Resource<PostState>>()
        result.value = Resource(status = ResourceStatus.LOADING)

        scope.launch {
            try {
                // The comment id is empty for a top-level comment. The reply-to user id is empty
                // when replyTo is null or when replying to one's own reply (isReply 1 and the same
                // user id as the session); otherwise it is the author's id. Example: A answering
                // A's reply sends (id, ""), while A answering B's reply sends (id, B).
                val resp = apiService.addComment(postId, message, replyTo?.id ?: "", (if (replyTo != null && replyTo.isReply == 1 && replyTo.user.userId == Session.loginInfo?.userId) null else replyTo?.user?.userId) ?: "").await()
                val data = resp.data
                val postState: PostState? = data?.postState
                result.postValue(Resource(ResourceStatus.SUCCESS, postState, null))

                // Stored posts are updated only when the response has a body, but SUCCESS is
                // posted either way.
                if (data != null) {
                    updatePostStateDb(data.postState)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result.postValue(Resource(ResourceStatus.ERROR, null, e.message.toString(), -1))
            }
        }
        return result
    }

    /**
     * SUCCESS carries no data. ERROR carries only the message, with no code.
     */
    fun loadCommentState(postId: String, commentId: String): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        result.value = Resource(status = ResourceStatus.LOADING)

        scope.launch {
            try {
                // The comment's reply list is fetched only to learn that the comment still exists.
                val resp: JsonResponse<SubCommentList>
                resp = apiService.getSubComments(postId, commentId, 0, 1).await()
                resp.data
                result.postValue(Resource(ResourceStatus.SUCCESS, message = null))
            } catch (e: Exception) {
                e.printStackTrace()
                result.postValue(Resource(ResourceStatus.ERROR, message = e.message.toString()))
            }
        }
        return result
    }

    /**
     * Reads state only and writes nothing to the database. A response without a post gives SUCCESS
     * with null data.
     */
    fun fetchPostState(postId: String): MutableLiveData<Resource<PostState>> {
        val result = MutableLiveData<Resource<PostState>>()
        result.value = Resource(status = ResourceStatus.LOADING)

        scope.launch {
            // value is set directly, so the scope must resume on the main thread, unlike the
            // postValue calls elsewhere.
            result.value = try {
                // The state is read from the post detail, which carries the current counts.
                val resp = apiService.getPostDetail(postId, 0).await()
                Resource(
                    ResourceStatus.SUCCESS,
                    resp.data?.post?.let { PostState(it.id, it.commentCount, it.isLike, it.shareCount, it.likeCount) },
                    message = null
                )
            } catch (e: Exception) {
                Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
            }
        }
        return result
    }

    /**
     * Existence is checked at call time and input order is kept. The second PostImage argument is
     * always 0 here. Example: three paths with the middle file deleted give two images, the first
     * and the third.
     */
    fun toPostImages(postImages: List<PostIssueActivity.VideoItem>): ArrayList<PostImage> {
        val entities = arrayListOf<PostImage>()

        //过滤掉不存在的文件
        val validImages = arrayListOf<PostIssueActivity.VideoItem>()
        for (img in postImages) {
            var file = File(img.path)
            if (file.exists()) {
                validImages.add(img)
            }
        }

        for (image in validImages) {
            entities.add(
                PostImage(image.path, 0, image.mimeType)
            )
        }
        return entities
    }

    /**
     * Toggles on isLike: 1 unlikes, and anything else likes. The comment is mutated only after the
     * call succeeds. Liking also sets isLikeAnim to 1 so the animation can play, and
     * onCommentAction later clears it. likeCount is the server count, or 0 when the data is not a
     * CommentState. SUCCESS carries the new liked state.
     */
    fun likeComment(postId: String, comment: Comment, isReply: Boolean): MutableLiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        result.value = Resource(status = ResourceStatus.LOADING)

        scope.launch {
            try {
                if (comment.isLike == 1) {
                    val resp = apiService.unlikeComment(postId, comment.id).await()
                    comment.isLike = 0
                    comment.likeCount = if (resp.data is CommentState) {
                        resp.data.count
                    } else {
                        0
                    }
                } else {
                    val resp = apiService.likeComment(postId, comment.id).await()
                    comment.isLike = 1
                    comment.isLikeAnim = 1
                    comment.likeCount = if (resp.data is CommentState) {
                        resp.data.count
                    } else {
                        0
                    }
                }
                withContext(Dispatchers.IO) {
                    appDatabase.runInTransaction(Runnable {
                        updateCommentLikeDb(comment, isReply)
                    })
                }

                result.postValue(Resource(ResourceStatus.SUCCESS, comment.isLike == 1, message = null))
            } catch (e: Exception) {
                e.printStackTrace()
                // For coded API errors the code travels in the data slot while errorCode stays -1,
                // so callers must read it from data.
                if (e is CodedApiException) {
                    result.postValue(Resource(ResourceStatus.ERROR, e.code, e.message.toString(), -1))
                } else {
                    result.postValue(Resource(ResourceStatus.ERROR, null, e.message.toString(), -1))
                }
            }
        }
        return result
    }

    fun updateCommentLikeAnim(comment: Comment) {
        scope.launch(Dispatchers.IO) {
            val dao = (appDatabase.commentDao() as CommentDaoImpl)
            // The row is picked by id plus isFromHotComment, because one comment can be stored
            // both as a hot comment and as a normal one.
            dao.updateLikeAnim(comment.id, comment.isFromHotComment)
        }
    }

    /**
     * Both stored copies of a comment, hot (1) and normal (0), get the new like state so the two
     * lists agree. Only the tapped copy keeps isLikeAnim; the other gets 0, so the animation plays
     * once. Example: liking a hot comment writes (id, 1, anim 1) and (id, 0, anim 0). For replies
     * the hot copy is skipped. This makes blocking DAO calls, so callers run it off the main
     * thread; likeComment wraps it in a transaction on IO.
     */
    fun updateCommentLikeDb(comment: Comment, isReply: Boolean) {
        val dao = (appDatabase.commentDao() as CommentDaoImpl)
        if (comment.isFromHotComment == 1) {
            dao.updateLike(comment.id, comment.isFromHotComment, comment.isLike, comment.likeCount, comment.isLikeAnim)
            dao.updateLike(comment.id, 0, comment.isLike, comment.likeCount, 0)
        } else {
            dao.updateLike(comment.id, 0, comment.isLike, comment.likeCount, comment.isLikeAnim)
            if (!isReply) {
                dao.updateLike(comment.id, 1, comment.isLike, comment.likeCount, 0)
            }
        }
    }

    /**
     * getPostsById can return several rows. Each gets the counters copied from the given post.
     */
    fun updatePostDb(post: Post) {
        scope.launch {
            withContext(Dispatchers.IO) {
                appDatabase.runInTransaction(Runnable {
                    val postItems = appDatabase.postDao()
                        .getPostsById(post.id)
                    postItems.forEach {
                        it.updateState(PostState(post.id, post.commentCount, post.isLike, post.shareCount, post.likeCount))
                        appDatabase.postDao()
                            .updatePost(it)
                    }
                })
            }
        }
    }

    /**
     * Same as updatePostDb but takes a ready PostState. A post id with no stored rows is a no-op.
     */
    fun updatePostStateDb(postState: PostState) {
        scope.launch {
            withContext(Dispatchers.IO) {
                appDatabase.runInTransaction(Runnable {
                    val postItems = appDatabase.postDao()
                        .getPostsById(postState.postId)
                    postItems.forEach {
                        it.updateState(postState)
                        appDatabase.postDao()
                            .updatePost(it)
                    }
                })
            }
        }
    }

}
