/*
 * Builds and sends a post from an editor screen. onCreate turns the launch extras into a topic id:
 * a fixed marker for a new discussion, a saved preference for home topic posts, and the extra
 * otherwise. It then wires the inputs to watchers and handlers, restores any draft of that topic
 * and sets the publish button. Media arrive through onActivityResult from the album, the video
 * preview and the topic list. A video empties the photo grid and a photo pick drops the video, so
 * a post never holds both. Each change ends in updatePublishState, and setting issued to true
 * finishes the screen with RESULT_OK.
 */
package com.netease.meowcam.ui.topic.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.log.getPreference
import app.post.detail.PostIssueObserver
import app.post.detail.PostIssueSaveTemp
import app.post.detail.PostIssueSharedElementCallback
import app.post.detail.PostIssueStateObserver
import app.post.detail.PostIssueTextWatcher
import app.post.detail.PostMediaAdapter
import app.post.detail.PostViewModel
import app.post.detail.PublishClickHandler
import app.post.detail.TitleTextWatcher
import app.post.detail.VideoDurationCoroutine
import app.repository.UploadPostRepository
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.showOrHide
import com.netease.meowcam.R
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.netease.meowcam.widget.RoundImageView
import kotlinx.coroutines.launch
import unnamed.PostIssueClickHandler
import java.io.Serializable

/**
 * Writes a post: text (at most 1000 characters), up to nine photos or one video (at most 15 s)
 * from the album, and its topic. Where it was opened from ("from_home_discussion": a new
 * discussion with a title, "from_home_topic": a topic picked here, "from_discussion_detail" /
 * "from_topic_detail": the given topic) decides how publishing goes on ([PublishClickHandler]).
 * Leaving with unsent text or media keeps it as a draft of the topic, restored next time.
 */
class PostIssueActivity : BaseActivity() {

    /**
     * A picked photo or video. [viewType] 0 = photo, 1 = video; [duration] in ms, read for videos.
     */
    data class VideoItem(
        val path: String,
        val mimeType: String? = null,
        val viewType: Int = 0,
        val duration: Long = 0,
        val folderName: String = ""
    ) : Serializable {
        var durationSeconds: Long = 0
    }

    companion object {
        /**
         * topicId is null for starts from home; onCreate then ignores the "topic_id" extra and
         * takes the id from the page type.
         */
        private fun intent(context: Context, topicId: String?, topicTitle: String, fromPage: String,
                           from: String) = Intent(context, PostIssueActivity::class.java).apply {
            putExtra("topic_id", topicId)
            putExtra("topic_title", topicTitle)
            putExtra("from_page", fromPage)
            putExtra("from", from)
        }

        /**
         * Editor for a given topic.
         * @param withAnimation slide the editor in from the bottom (false after a sign-in)
         * @param fromPage "from_discussion_detail" or "from_topic_detail"
         * @param from source label for the events
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, topicId: String, topicTitle: String, withAnimation: Boolean,
                  requestCode: Int, fromPage: String? = "from_topic_detail", from: String = "") {
            // The caller's onActivityResult gets RESULT_OK only once issued is set to true.
            activity.startActivityForResult(
                intent(activity, topicId, topicTitle, fromPage ?: "from_topic_detail", from), requestCode
            )
            // The transition override has to follow the start call, because it applies to the
            // activity change just requested.
            if (withAnimation) {
                activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.alpha_out)
            }
        }

        /**
         * Editor opened from home: a new discussion ("from_home_discussion") or a post to a topic
         * picked in the editor ("from_home_topic").
         */
        @JvmStatic
        @JvmOverloads
        fun start(fragment: Fragment, withAnimation: Boolean, requestCode: Int = -1, path: String = "",
                  fromPage: String = "from_home_topic") {
            // The path argument travels as the "from" extra; the topic id stays null and the title
            // empty.
            val intent = intent(fragment.requireContext(), null, "", fromPage, path)
            // With the default -1 the editor starts without a result; any code of 0 or more, such
            // as 5, uses startActivityForResult.
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivity(intent)
            }
            if (withAnimation) {
                fragment.activity?.overridePendingTransition(R.anim.activity_bottom_in, R.anim.alpha_out)
            }
        }
    }

    lateinit var viewModel: PostViewModel
    lateinit var adapter: PostMediaAdapter

    /** Topic posted to; "topic_null" while none is picked, "topic_discussion" for a new discussion. */
    @JvmField
    var topicId: String? = null
    var topicName: String? = null

    /** Where the editor was opened from (see the class comment). */
    var from: String = ""
    /**
     * Returns the "from_page" extra stored in from, not the "from" extra.
     */
    val fromPage: String
        get() = from

    /** The picked video; a post carries photos or one video. */
    @JvmField
    var selectedVideo: VideoItem? = null
    val video: VideoItem?
        get() = selectedVideo

    /** Title of a new discussion. */
    var titleText: String = ""
    /**
     * A new discussion posts under its typed title; every other mode uses the topic's name, which
     * may be null.
     */
    val postTitle: String?
        get() = if (from == "from_home_discussion") titleText else topicName

    /** Media shown by the shared-element return of a preview. */
    var currentPosition = 0
    var dismissMedia = false

    /** Set once the post was handed to the upload; the editor then closes. */
    var issued = false
        set(value) {
            // Setting false only stores the value; setting true also reports success and closes
            // the editor.
            field = value
            if (value) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    /**
     * Looked up again on each read rather than cached.
     */
    val mediaList: RecyclerView
        get() = findViewById(ViewIds.mediaList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_issue)
        viewModel = ViewModelProvider(this, viewModelFactory)[PostViewModel::class.java]
        // Falls back to the same page value that start uses by default.
        from = intent.getStringExtra("from_page") ?: "from_topic_detail"
        // Example: "from_home_topic" reads the last topic picked from home and falls back to
        // "topic_null" when none was saved.
        topicId = when (from) {
            "from_home_discussion" -> "topic_discussion"
            "from_home_topic" -> getPreference(this, "issue_selected_topic_from_home", "topic_null")
            else -> intent.getStringExtra("topic_id")
        }
        topicName = intent.getStringExtra("topic_title")
        // Registered before the content views are wired, so the enter transition can use it.
        setEnterSharedElementCallback(PostIssueSharedElementCallback(this))

        findViewById<ImageView>(ViewIds.actionBack).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = PostIssueClickHandler(3, this@PostIssueActivity))
        }
        findViewById<View>(ViewIds.done).setClickListenerWithDefaults {
            // With no topic a tap goes to handler 4, and publishing is never tried; with a topic,
            // PublishClickHandler runs only when isPublishable is true.
            if (topicId == null || topicId == "topic_null") {
                PostIssueClickHandler(4, this@PostIssueActivity).invoke(it)
            } else if (isPublishable()) {
                PublishClickHandler(this@PostIssueActivity).invoke(it)
            }
        }
        findViewById<EditText>(ViewIds.title).apply {
            showOrHide(from == "from_home_discussion")
            addTextChangedListener(TitleTextWatcher(this@PostIssueActivity))
        }
        findViewById<EditText>(ViewIds.content).addTextChangedListener(PostIssueTextWatcher(this))
        findViewById<View>(ViewIds.topicLayout).apply {
            showOrHide(from == "from_home_topic")
            setClickListenerWithDefaults(action = PostIssueClickHandler(2, this@PostIssueActivity))
        }
        findViewById<View>(ViewIds.delete).setClickListenerWithDefaults(action = PostIssueClickHandler(0, this))
        findViewById<View>(ViewIds.media).setClickListenerWithDefaults(action = PostIssueClickHandler(1, this))

        // The add-item callback opens the album; an item tap records its position for the
        // shared-element return.
        adapter = PostMediaAdapter(imageLoader, { openAlbum() }, { _, position, _ ->
            currentPosition = position
        })
        adapter.registerAdapterDataObserver(PostIssueObserver(this))
        mediaList.layoutManager = GridLayoutManager(this, 3)
        mediaList.addItemDecoration(PostMediaAdapter.ItemSpacingDecoration())
        mediaList.adapter = adapter
        // bindTopic shows the name or the placeholder first. The draft loads asynchronously and
        // calls updatePublishState again when it arrives.
        bindTopic()
        restoreDraft()
        updatePublishState()
    }

    private fun bindTopic() {
        val name = topicName
        // The placeholder shows whenever there is no topic or no name. Otherwise the label is the
        // name with a leading "#", for example "#cats".
        findViewById<TextView>(ViewIds.topicTitle).text =
            if (topicId == null || topicId == "topic_null" || name.isNullOrEmpty()) "选择话题" else "#$name"
    }

    /**
     * Fills the editor with the topic's draft, if any.
     */
    private fun restoreDraft() {
        // A draft is looked up only under a real topic id, so a missing id or "topic_null" skips
        // it.
        val id = topicId ?: return
        if (id == "topic_null") {
            return
        }
        viewModel.loadTempPost(id).observe(this) { res ->
            val post = res.data
            // Loading and error results are ignored, as is a success with no post, so the editor
            // keeps its empty state.
            if (res.status != ResourceStatus.SUCCESS || post == null) {
                return@observe
            }
            findViewById<EditText>(ViewIds.content).setText(post.content)
            val draftVideo = post.video
            if (draftVideo != null) {
                // A draft video is rebuilt with a fixed MIME type and viewType 1, and goes through
                // setVideo like a freshly picked one.
                setVideo(VideoItem(draftVideo.videoUri, "video/mp4", 1, draftVideo.duration))
            } else {
                // Null images become an empty list, which leaves the grid empty.
                adapter.setItems(post.images.orEmpty().map { VideoItem(it.url, it.mimeType) })
            }
            // Only in home topic mode does the draft's topic title replace the label.
            if (from == "from_home_topic") {
                post.topic?.title?.let {
                    topicName = it
                    bindTopic()
                }
            }
            updatePublishState()
        }
    }

    private fun openAlbum() {
        val intent = Intent(this, PhotoAlbumActivity::class.java).apply {
            putExtra("source_type", "issue_media")
            // The limit of 9 matches the take(9) cap applied to the album result.
            putExtra("max_count", 9)
            // Copied into an ArrayList so the current picks travel as a Serializable extra.
            putExtra("selected_photos", ArrayList(adapter.items))
        }
        startActivityForResult(intent, 1001)
    }

    private fun setVideo(item: VideoItem) {
        selectedVideo = item
        // Clears the photos first, so a post holds either photos or one video.
        adapter.setItems(emptyList())
        mediaList.visibility = View.GONE
        findViewById<View>(ViewIds.videoLayout).visibility = View.VISIBLE
        imageLoader.loadUrl(item.path, findViewById<RoundImageView>(ViewIds.media))
        // The duration is read in a coroutine; this call returns before it finishes.
        scope.launch { VideoDurationCoroutine(item, this@PostIssueActivity).invoke() }
        // The grid stays hidden here because selectedVideo is already set.
        updateMediaState()
    }

    private fun isPublishable(): Boolean {
        val content = findViewById<EditText>(ViewIds.content).text.toString()
        val hasMedia = adapter.items.isNotEmpty() || selectedVideo != null
        val hasTitle = from != "from_home_discussion" || titleText.isNotBlank()
        // Examples: a home discussion with text but a blank title gives false; a topic-detail post
        // with only one photo gives true.
        return topicId != null && topicId != "topic_null" && hasTitle && (content.isNotBlank() || hasMedia)
    }

    fun updatePublishState() {
        findViewById<View>(ViewIds.done).isEnabled = isPublishable() || topicId == "topic_null"
    }

    fun onPostContentChanged() = updatePublishState()

    fun refreshEmptyState() = updatePublishState()

    fun updateMediaState() {
        // The grid reappears only when no video is chosen.
        if (selectedVideo == null) {
            mediaList.visibility = View.VISIBLE
        }
        updatePublishState()
    }

    /**
     * Checks that the topic still exists, then starts the upload for [pageType] and returns the
     * post to the caller ("issue_post", "issue_progress").
     */
    fun uploadPost(pageType: UploadPostRepository.PageType) {
        // Starts as LOADING and then gets exactly one SUCCESS or ERROR result from the coroutine.
        val state = MutableLiveData<Resource<Any>>()
        state.value = Resource(ResourceStatus.LOADING)
        viewModel.scope.launch {
            state.value = try {
                // Only whether the topic request succeeds matters; the response itself is
                // discarded.
                viewModel.apiService.getTopicDetail(topicId ?: "", "", "", 0).await()
                Resource(ResourceStatus.SUCCESS)
            } catch (e: Exception) {
                // Takes the error code from a CodedApiException and uses -1 for any other
                // exception.
                Resource(ResourceStatus.ERROR, null, e.message, (e as? app.net.CodedApiException)?.code ?: -1)
            }
        }
        // The observer receives pageType and handles the LOADING, SUCCESS and ERROR results.
        state.observe(this, PostIssueStateObserver<Resource<Any>>(this, pageType))
    }

    override fun onBackPressed() {
        val content = findViewById<EditText>(ViewIds.content).text.toString()
        // Unsent text, photos or a video count as a draft.
        val hasDraft = content.isNotBlank() || adapter.items.isNotEmpty() || selectedVideo != null
        if (!issued && hasDraft && topicId != null && topicId != "topic_null") {
            // super is skipped, so closing the screen is left to PostIssueSaveTemp. Without a real
            // topic or after issuing, back closes the screen directly.
            PostIssueSaveTemp(this).invoke()
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result without data leaves the editor unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            // album: photos, or one video
            1001 -> {
                @Suppress("UNCHECKED_CAST")
                val picked = data.getSerializableExtra("selected_photos") as? ArrayList<VideoItem> ?: return
                // If the pick holds any video, the first one is used and the photos are dropped.
                val pickedVideo = picked.firstOrNull { it.viewType == 1 }
                if (pickedVideo != null) {
                    setVideo(pickedVideo)
                } else {
                    selectedVideo = null
                    findViewById<View>(ViewIds.videoLayout).visibility = View.GONE
                    // Keeps at most the first 9 items.
                    adapter.setItems(picked.take(9))
                    updateMediaState()
                }
            }
            // video preview ("完成"): the trimmed file, or the original when not trimmed
            1004 -> {
                val trimmed = data.getStringExtra("video_path") ?: return
                val current = selectedVideo ?: return
                // Only a path that changed replaces the video. copy keeps the MIME type and
                // duration, and setVideo reads the duration again.
                if (trimmed != current.path) setVideo(current.copy(path = trimmed))
            }
            // topic list in "target_select" mode
            1003 -> {
                val topic = data.getParcelableExtra<Topic>("result_topic") ?: return
                // The picked topic replaces any earlier one, including "topic_null".
                topicId = topic.id
                topicName = topic.title
                bindTopic()
                updatePublishState()
            }
        }
    }
}
