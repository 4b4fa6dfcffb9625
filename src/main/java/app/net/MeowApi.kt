/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, each path relative to the
 * Retrofit instance's base URL. Every method returns a coroutine Deferred, which needs a call
 * adapter that produces Deferred because Retrofit's built-in adapters do not; callers await it to
 * get the decoded result. Most results are a JsonResponse with a typed payload, and a few are
 * wrapped in Retrofit's Response so the caller sees the HTTP status. GET methods send @Query
 * values, form POSTs send @Field values and two multipart POSTs upload file parts; lists page by
 * start/limit offsets, since_id cursors or timestamps.
 */
package app.net

import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.model.AddPostResp
import com.netease.meowcam.model.AppWidgetInfo
import com.netease.meowcam.model.BannerList
import com.netease.meowcam.model.BreedList
import com.netease.meowcam.model.CardList
import com.netease.meowcam.model.CatCardList
import com.netease.meowcam.model.CatShareInfo
import com.netease.meowcam.model.CommentList
import com.netease.meowcam.model.CommentState
import com.netease.meowcam.model.DailyPhotos
import com.netease.meowcam.model.EmojiList
import com.netease.meowcam.model.EmojiTags
import com.netease.meowcam.model.FeedbackToken
import com.netease.meowcam.model.FeedbackUnread
import com.netease.meowcam.model.FilterData
import com.netease.meowcam.model.FollowApplyList
import com.netease.meowcam.model.FollowPetList
import com.netease.meowcam.model.FollowStatus
import com.netease.meowcam.model.FollowerList
import com.netease.meowcam.model.FollowingList
import com.netease.meowcam.model.FpToken
import com.netease.meowcam.model.IndexTopic
import com.netease.meowcam.model.LaunchScreenData
import com.netease.meowcam.model.LoginInfo
import com.netease.meowcam.model.MeituDepth
import com.netease.meowcam.model.MomentCommentList
import com.netease.meowcam.model.MomentStateResp
import com.netease.meowcam.model.MomentSubCommentList
import com.netease.meowcam.model.NoticeResp
import com.netease.meowcam.model.NotificationUnreadResp
import com.netease.meowcam.model.PetDetailResp
import com.netease.meowcam.model.PetFollowerList
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.PetList
import com.netease.meowcam.model.PostList
import com.netease.meowcam.model.PostNoticeResp
import com.netease.meowcam.model.PostResp
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.RecPostList
import com.netease.meowcam.model.ServerConfig
import com.netease.meowcam.model.StateResp
import com.netease.meowcam.model.StickerData
import com.netease.meowcam.model.SubCommentList
import com.netease.meowcam.model.Timeline
import com.netease.meowcam.model.TopicDetail
import com.netease.meowcam.model.TopicList
import com.netease.meowcam.model.UserCenterResp
import com.netease.meowcam.model.UserToken
import com.netease.meowcam.model.UserUpdateResp
import com.netease.meowcam.model.YunxinTokenInfo

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The interface of api
 */
interface MeowApi {

    /**
     * The login code is sent as the code query parameter of a GET, and the reply carries a
     * LoginInfo payload.
     */
    @GET("login/weixin")
    fun loginWithWeixin(@Query("code") code: String): Deferred<JsonResponse<LoginInfo>>

    @GET("user/center")
    fun getUserCenter(): Deferred<JsonResponse<UserCenterResp>>

    /**
     * getUserCenter sends no id, while getUserInfo names a user by user_id; both decode into the
     * same UserCenterResp type.
     */
    @GET("user/info")
    fun getUserInfo(
        @Query("user_id") userId: String
    ): Deferred<JsonResponse<UserCenterResp>>

    /**
     * Pages by a since_id cursor plus limit, unlike the start/limit offsets of the follow and
     * comment lists, and decodes into PostNoticeResp rather than PostList.
     */
    @GET("user/posts")
    fun getUserPosts(
        @Query("user_id") userId: String,
        @Query("limit") limit: Int,
        @Query("since_id") sinceId: String
    ): Deferred<JsonResponse<PostNoticeResp>>

    @GET("pet/share_info")
    fun getPetShareInfo(
        @Query("pet_id") petId: String
    ): Deferred<JsonResponse<CatShareInfo>>

    @GET("pet/following_info")
    fun getPetFollowingInfo(): Deferred<JsonResponse<FollowPetList>>

    /**
     * Shares the pet/following_list path with getUserFollowingPets; this variant sends no user_id
     * and decodes into PetList, while the other adds user_id and decodes into FollowPetList, so
     * the two are not interchangeable.
     */
    @GET("pet/following_list")
    fun getFollowingPets(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("need_moment_num") needMomentNum: Int
    ): Deferred<JsonResponse<PetList>>

    @GET("pet/following_list")
    fun getUserFollowingPets(
        @Query("user_id") userId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("need_moment_num") needMomentNum: Int
    ): Deferred<JsonResponse<FollowPetList>>

    @GET("pet/own_list")
    fun getOwnPetList(
        @Query("user_id") userId: String
    ): Deferred<JsonResponse<PetList>>

    @GET("pet/mine_list")
    fun getMinePetList(): Deferred<JsonResponse<PetList>>

    @FormUrlEncoded
    @POST("pet/new")
    fun createPet(
        @Field("name") name: String,
        @Field("birthday") birthday: Long,
        @Field("gender") gender: Int,
        @Field("avatar") avatar: String?
    ): Deferred<JsonResponse<PetInfo>>

    /**
     * Only id is required. Each null argument is dropped from the form, so updatePet(id, null,
     * "Momo", null, null, null, null, null, null) sends just id and name.
     */
    @FormUrlEncoded
    @POST("pet/update")
    fun updatePet(
        @Field("id") id: String,
        @Field("avatar") avatar: String?,
        @Field("name") name: String?,
        @Field("birthday") birthday: Long?,
        @Field("gender") gender: Int?,
        @Field("cate") cate: Int?,
        @Field("firstday") firstday: Long?,
        @Field("province") province: String?,
        @Field("city") city: String?
    ): Deferred<JsonResponse<Any>>

    @GET("pet/detail")
    fun getPetDetail(
        @Query("id") id: String
    ): Deferred<JsonResponse<PetDetailResp>>

    /**
     * pet_id, day and start are all required query parameters; day is a Long sent as its decimal
     * text.
     */
    @GET("pet/daily_photos")
    fun getDailyPhotos(
        @Query("pet_id") petId: String,
        @Query("day") day: Long,
        @Query("start") start: Int
    ): Deferred<JsonResponse<DailyPhotos>>

    /**
     * deletePetPhoto and deletePetVideo post the pet's id together with the media id; the payload
     * is typed Any, so callers get no typed result.
     */
    @FormUrlEncoded
    @POST("pet/delete_photo")
    fun deletePetPhoto(
        @Field("id") id: String,
        @Field("photo_id") photoId: String
    ): Deferred<JsonResponse<Any>>

    @FormUrlEncoded
    @POST("pet/delete_video")
    fun deletePetVideo(
        @Field("id") id: String,
        @Field("video_id") videoId: String
    ): Deferred<JsonResponse<Any>>

    /**
     * maxDay is nullable and is left out of the URL when null, so the request can be made without
     * it; includeDay is an Int sent as text.
     */
    @GET("pet/timeline")
    fun getPetTimeline(
        @Query("pet_id") petId: String,
        @Query("max_day") maxDay: Long?,
        @Query("include_day") includeDay: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<Timeline>>

    @GET("pet/cate_info")
    fun getPetBreeds(): Deferred<JsonResponse<BreedList>>

    @GET("notification/unread/count")
    fun getUnreadNotificationCount(): Deferred<JsonResponse<NotificationUnreadResp>>

    /**
     * since is nullable and omitted when null; otherwise since_time carries the Long next to
     * limit.
     */
    @GET("notification/list")
    fun getNotifications(
        @Query("limit") limit: Int,
        @Query("since_time") since: Long?
    ): Deferred<JsonResponse<NoticeResp>>

    /**
     * Wrapped in Response, so the caller gets the status code and headers and has to check
     * isSuccessful; body() is null for a non-2xx status.
     */
    @GET("banner/list")
    fun getBannerList(
        @Query("type") type: Int
    ): Deferred<Response<JsonResponse<BannerList>>>

    @GET("banner/all")
    fun getAllBanners(): Deferred<Response<JsonResponse<BannerList>>>

    @FormUrlEncoded
    @POST("topic/delete")
    fun deleteTopic(
        @Field("topic_id") topicId: String
    ): Deferred<JsonResponse<Any>>

    /**
     * Same Response wrapping as the banner calls, so the HTTP status must be checked before the
     * ServerConfig body is read.
     */
    @GET("config/init")
    fun getConfig(): Deferred<Response<JsonResponse<ServerConfig>>>

    /**
     * seen_pids is one String, so the caller joins any ids into it before the call; fv is an Int.
     */
    @GET("topic/index")
    fun getIndexTopic(
        @Query("seen_pids") seenPids: String,
        @Query("fv") fv: Int
    ): Deferred<JsonResponse<IndexTopic>>

    @GET("emoji/tags")
    fun getEmojiTags(): Deferred<JsonResponse<EmojiTags>>

    /**
     * getHotPosts and getNewPosts take the same topic_id, since_id and limit and both decode into
     * PostList; only the path differs.
     */
    @GET("topic/hot_posts")
    fun getHotPosts(
        @Query("topic_id") topicId: String,
        @Query("since_id") sinceId: String,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<PostList>>

    @GET("topic/new_posts")
    fun getNewPosts(
        @Query("topic_id") topicId: String,
        @Query("since_id") sinceId: String,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<PostList>>

    /**
     * needTopicDetail is an Int rather than a Boolean and is sent as its decimal text.
     */
    @GET("topic/post/detail")
    fun getPostDetail(
        @Query("post_id") postId: String,
        @Query("need_topic_detail") needTopicDetail: Int
    ): Deferred<JsonResponse<PostResp>>

    /**
     * Sharing a topic returns an untyped payload, while sharePost below returns StateResp.
     */
    @FormUrlEncoded
    @POST("topic/share")
    fun shareTopic(
        @Field("topic_id") topicId: String
    ): Deferred<JsonResponse<Any>>

    @GET("topic/list")
    fun getTopicList(
        @Query("since_id") sinceId: String,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<TopicList>>

    /**
     * getSlideShow and getIndexSlideShow hit separate paths and decode into different types,
     * AppWidgetInfo and CatCardList.
     */
    @GET("pet/slide_show")
    fun getSlideShow(): Deferred<JsonResponse<AppWidgetInfo>>

    @GET("pet/slide_show_for_index")
    fun getIndexSlideShow(): Deferred<JsonResponse<CatCardList>>

    /**
     * Retrofit drops only null query values, so an empty untilNewPostId still goes out as
     * until_new_post_id= with no value; all four parameters are always sent.
     */
    @GET("topic/detail")
    fun getTopicDetail(
        @Query("topic_id") topicId: String,
        @Query("until_new_post_id") untilNewPostId: String,
        @Query("until_hot_post_id") untilHotPostId: String,
        @Query("need_rec_topics") needRecTopics: Int
    ): Deferred<JsonResponse<TopicDetail>>

    @GET("topic/pickone")
    fun getPickOneTopic(): Deferred<JsonResponse<TopicDetail>>

    /**
     * sinceTime is nullable and omitted when null; the result decodes into the same TopicList type
     * as getTopicList.
     */
    @GET("topic/discussion-list")
    fun getDiscussionTopics(
        @Query("since_time") sinceTime: Long?,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<TopicList>>

    /**
     * likePost and unlikePost post the same post_id field to paired paths and both return
     * StateResp.
     */
    @FormUrlEncoded
    @POST("topic/post/like")
    fun likePost(
        @Field("post_id") postId: String
    ): Deferred<JsonResponse<StateResp>>

    @FormUrlEncoded
    @POST("topic/post/unlike")
    fun unlikePost(
        @Field("post_id") postId: String
    ): Deferred<JsonResponse<StateResp>>

    @FormUrlEncoded
    @POST("topic/post/share")
    fun sharePost(
        @Field("post_id") postId: String
    ): Deferred<JsonResponse<StateResp>>

    @FormUrlEncoded
    @POST("topic/post/delete")
    fun deletePost(
        @Field("post_id") postId: String
    ): Deferred<JsonResponse<Any>>

    /**
     * images is a List, so Retrofit writes one images field per element: ["a", "b"] becomes
     * images=a&images=b, and the default empty list writes none. The default video is an empty
     * string, not null, so video= is still sent. Kotlin defaults apply only to Kotlin callers;
     * Retrofit always receives all five arguments.
     */
    @FormUrlEncoded
    @POST("topic/post/add")
    fun addPost(
        @Field("topic_id") topicId: String,
        @Field("topic_title") topicTitle: String,
        @Field("text") text: String,
        @Field("images") images: List<String> = emptyList(),
        @Field("video") video: String = ""
    ): Deferred<JsonResponse<AddPostResp>>

    /**
     * Pages by start and limit offsets rather than a since_id cursor; the same pair appears in the
     * sub-comment, moment-comment and follower lists below.
     */
    @GET("topic/post/comment/list")
    fun getComments(
        @Query("post_id") postId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<CommentList>>

    /**
     * Comment likes need both post_id and comment_id, and like and unlike both return
     * CommentState.
     */
    @FormUrlEncoded
    @POST("topic/post/comment/like")
    fun likeComment(
        @Field("post_id") postId: String,
        @Field("comment_id") commentId: String
    ): Deferred<JsonResponse<CommentState>>

    @FormUrlEncoded
    @POST("topic/post/comment/unlike")
    fun unlikeComment(
        @Field("post_id") postId: String,
        @Field("comment_id") commentId: String
    ): Deferred<JsonResponse<CommentState>>

    /**
     * Deleting a comment returns StateResp, unlike liking it, which returns CommentState.
     */
    @FormUrlEncoded
    @POST("topic/post/comment/delete")
    fun deleteComment(
        @Field("post_id") postId: String,
        @Field("comment_id") commentId: String
    ): Deferred<JsonResponse<StateResp>>

    /**
     * refCid and replyUid are non-null, so both fields are always sent; a caller with no value
     * must still pass a string such as "", which goes out as ref_cid= with an empty value.
     */
    @FormUrlEncoded
    @POST("topic/post/comment/add")
    fun addComment(
        @Field("post_id") postId: String,
        @Field("text") text: String,
        @Field("ref_cid") refCid: String,
        @Field("reply_uid") replyUid: String
    ): Deferred<JsonResponse<StateResp>>

    /**
     * Needs both post_id and comment_id besides start and limit.
     */
    @GET("topic/post/comment/sub_comment_list")
    fun getSubComments(
        @Query("post_id") postId: String,
        @Query("comment_id") commentId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<SubCommentList>>

    @GET("pet/follower_list")
    fun getPetFollowers(
        @Query("pet_id") petId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<PetFollowerList>>

    /**
     * The moment comment lists take moment_id where the post comment lists take post_id, and
     * decode into their own result types.
     */
    @GET("pet/moment/comment/list")
    fun getMomentComments(
        @Query("moment_id") momentId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<MomentCommentList>>

    @GET("pet/moment/comment/sub_comment_list")
    fun getMomentSubComments(
        @Query("moment_id") momentId: String,
        @Query("comment_id") commentId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<MomentSubCommentList>>

    /**
     * likeMoment and unlikeMoment both return MomentStateResp.
     */
    @FormUrlEncoded
    @POST("pet/moment/like")
    fun likeMoment(
        @Field("moment_id") momentId: String
    ): Deferred<JsonResponse<MomentStateResp>>

    @FormUrlEncoded
    @POST("pet/moment/unlike")
    fun unlikeMoment(
        @Field("moment_id") momentId: String
    ): Deferred<JsonResponse<MomentStateResp>>

    /**
     * refCid and replyUid are nullable here, so passing null leaves ref_cid or reply_uid out of
     * the form, unlike addComment where both are always sent.
     */
    @FormUrlEncoded
    @POST("pet/moment/comment/add")
    fun addMomentComment(
        @Field("moment_id") momentId: String,
        @Field("text") text: String,
        @Field("ref_cid") refCid: String?,
        @Field("reply_uid") replyUid: String?
    ): Deferred<JsonResponse<MomentStateResp>>

    @FormUrlEncoded
    @POST("pet/moment/comment/unlike")
    fun unlikeMomentComment(
        @Field("moment_id") momentId: String,
        @Field("comment_id") commentId: String
    ): Deferred<JsonResponse<Any>>

    @FormUrlEncoded
    @POST("pet/moment/comment/delete")
    fun deleteMomentComment(
        @Field("moment_id") momentId: String,
        @Field("comment_id") commentId: String
    ): Deferred<JsonResponse<MomentStateResp>>

    /**
     * likeMomentComment and unlikeMomentComment return an untyped payload, whereas
     * deleteMomentComment returns MomentStateResp.
     */
    @FormUrlEncoded
    @POST("pet/moment/comment/like")
    fun likeMomentComment(
        @Field("moment_id") momentId: String,
        @Field("comment_id") commentId: String
    ): Deferred<JsonResponse<Any>>

    /**
     * params is sent as a part named bokeh, and image is a MultipartBody.Part with no name in its
     * annotation, because Retrofit requires such a part to carry its own name and filename.
     */
    @Multipart
    @POST("image/collect")
    fun collectImage(
        @Part("bokeh") params: RequestBody,
        @Part image: MultipartBody.Part
    ): Deferred<JsonResponse<Any>>

    /**
     * Sends a single unnamed image part, built the same way as in collectImage, and decodes its
     * own typed result.
     */
    @Multipart
    @POST("bridge/meitu/monodepth")
    fun getMeituDepth(
        @Part image: MultipartBody.Part
    ): Deferred<JsonResponse<MeituDepth>>

    /**
     * followUser and unfollowUser post user_id to paired paths and get untyped replies.
     */
    @FormUrlEncoded
    @POST("user/follow")
    fun followUser(
        @Field("user_id") userId: String
    ): Deferred<JsonResponse<Any>>

    @FormUrlEncoded
    @POST("user/unfollow")
    fun unfollowUser(
        @Field("user_id") userId: String
    ): Deferred<JsonResponse<Any>>

    /**
     * avatar and nickName are non-null, so every update sends both fields along with id.
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUser(
        @Field("id") id: String,
        @Field("avatar") avatar: String,
        @Field("nickname") nickName: String
    ): Deferred<JsonResponse<UserUpdateResp>>

    /**
     * Follow, unfollow and approve calls for pets all return FollowStatus.
     */
    @FormUrlEncoded
    @POST("pet/follow")
    fun followPet(
        @Field("pet_id") petId: String
    ): Deferred<JsonResponse<FollowStatus>>

    @FormUrlEncoded
    @POST("pet/unfollow")
    fun unfollowPet(
        @Field("pet_id") petId: String
    ): Deferred<JsonResponse<FollowStatus>>

    @FormUrlEncoded
    @POST("pet/approve_follow_applying")
    fun approveFollowApplying(
        @Field("pet_id") petId: String,
        @Field("user_id") userId: String
    ): Deferred<JsonResponse<FollowStatus>>

    /**
     * Dismissing takes an id and an Int type in place of the user_id that approving takes, and
     * returns an untyped payload.
     */
    @FormUrlEncoded
    @POST("pet/dismiss_follow_applying")
    fun dismissFollowApplying(
        @Field("pet_id") petId: String,
        @Field("id") id: String,
        @Field("type") type: Int
    ): Deferred<JsonResponse<Any>>

    /**
     * removePetFollower names both pet and user, while removeFollower below sends only user_id.
     */
    @FormUrlEncoded
    @POST("pet/remove_followship")
    fun removePetFollower(
        @Field("pet_id") petId: String,
        @Field("user_id") userId: String
    ): Deferred<JsonResponse<Any>>

    @FormUrlEncoded
    @POST("user/remove_followship")
    fun removeFollower(
        @Field("user_id") userId: String
    ): Deferred<JsonResponse<Any>>

    /**
     * Takes only start and limit, with no user or pet id.
     */
    @GET("pet/follow_applying_list")
    fun getFollowApplyingList(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<FollowApplyList>>

    /**
     * getFollowingUsers and getFollowers send the same user_id, start and limit but decode into
     * different list types.
     */
    @GET("user/following_list")
    fun getFollowingUsers(
        @Query("user_id") userId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<FollowingList>>

    @GET("user/follower_list")
    fun getFollowers(
        @Query("user_id") userId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<FollowerList>>

    /**
     * pet_ids and photos are lists, so each element becomes a repeated field: petIds ["1", "2"]
     * sends pet_ids=1&pet_ids=2. An empty list sends no field of that name, while desc is always
     * sent.
     */
    @FormUrlEncoded
    @POST("pet/upload_photos")
    fun uploadPetPhotos(
        @Field("pet_ids") petIds: List<String>,
        @Field("photos") photos: List<String>,
        @Field("desc") desc: String
    ): Deferred<JsonResponse<Any>>

    /**
     * Same repeated pet_ids encoding as uploadPetPhotos, with one video string instead of a photo
     * list.
     */
    @FormUrlEncoded
    @POST("pet/upload_video")
    fun uploadPetVideo(
        @Field("pet_ids") petIds: List<String>,
        @Field("video") video: String,
        @Field("desc") desc: String
    ): Deferred<JsonResponse<Any>>

    /**
     * Arrays expand like lists: tags [3, 5] sends tags=3&tags=5, each IntArray element boxed and
     * written as text, and an empty images array sends no images field.
     */
    @FormUrlEncoded
    @POST("report/new")
    fun submitReport(
        @Field("target_type") targetType: Int,
        @Field("target_id") targetId: String,
        @Field("content") content: String,
        @Field("images") images: Array<String>,
        @Field("tags") tags: IntArray
    ): Deferred<JsonResponse<Any>>

    @GET("yunxin/token")
    fun getYunxinToken(): Deferred<JsonResponse<YunxinTokenInfo>>

    @GET("index/card_list")
    fun getCardList(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Deferred<JsonResponse<CardList>>

    /**
     * Pages by page_index and page_size rather than start and limit; tagId is a Long.
     */
    @GET("emoji/emoji_list")
    fun getEmojiList(
        @Query("tag_id") tagId: Long,
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int
    ): Deferred<JsonResponse<EmojiList>>

    /**
     * The filter and sticker tag lists are wrapped in Response like the banner calls, so callers
     * check the HTTP status themselves.
     */
    @GET("filter/scene_hierarchy_tags")
    fun getFilterTags(): Deferred<Response<JsonResponse<FilterData>>>

    @GET("sticker/scene_tags")
    fun getStickerSceneTags(): Deferred<Response<JsonResponse<StickerData>>>

    /**
     * Both id lists go as single strings, so the caller formats them before the call.
     */
    @GET("topic/rec/related")
    fun getRelatedTopics(
        @Query("used_sticker_ids") usedStickerIds: String,
        @Query("used_filter_ids") usedFilterIds: String
    ): Deferred<JsonResponse<TopicList>>

    @GET("topic/rec/group")
    fun getRecGroupTopics(
        @Query("seen_tids") seenTids: String
    ): Deferred<JsonResponse<RandomRecTopic>>

    /**
     * limit and seen_pids are both required; seen_pids is a single String as in getIndexTopic.
     */
    @GET("topic/index/rec_posts")
    fun getRecPosts(
        @Query("limit") limit: Int,
        @Query("seen_pids") seenPids: String
    ): Deferred<JsonResponse<RecPostList>>

    /**
     * privacy_type and value are both Ints, so a setting is picked and set by number.
     */
    @FormUrlEncoded
    @POST("user/privacy/update")
    fun updatePrivacy(
        @Field("id") id: String,
        @Field("privacy_type") privacyType: Int,
        @Field("value") value: Int
    ): Deferred<JsonResponse<Any>>

    @GET("banner/startup")
    fun getStartupBanner(): Deferred<JsonResponse<LaunchScreenData>>

    /**
     * Recording a visit is a GET with pet_id as a query parameter; the reply is typed Any.
     */
    @GET("pet/timeline/record_visit")
    fun recordPetTimelineVisit(
        @Query("pet_id") petId: String
    ): Deferred<JsonResponse<Any>>

    /**
     * The payload type here is String rather than a model class.
     */
    @FormUrlEncoded
    @POST("event/report")
    fun reportEvent(
        @Field("type") type: Int,
        @Field("value") value: String
    ): Deferred<JsonResponse<String>>

    @POST("token/webview/gen")
    fun generateWebviewToken(): Deferred<JsonResponse<UserToken>>

    @FormUrlEncoded
    @POST("token/fp/gen")
    fun generateFpToken(
        @Field("type") type: Int
    ): Deferred<JsonResponse<FpToken>>

    /**
     * Response-wrapped like the config call, so the status must be checked before the
     * FeedbackToken body is used.
     */
    @GET("feedback/gen_token")
    fun generateFeedbackToken(): Deferred<Response<JsonResponse<FeedbackToken>>>

    @GET
    fun getFeedbackUnread(
        @Url url: String,
        @Header("FB-Authorization") token: String
    ): Deferred<Response<JsonResponse<FeedbackUnread>>>
}
