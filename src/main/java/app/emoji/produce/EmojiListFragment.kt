/*
 * Shows one tag's emojis in a four-column paged grid and starts or cancels a download when an item
 * is toggled. The first onActivityCreated reads tagId and selection options from the arguments. It
 * then builds the adapter with cancel, select and toggle callbacks, wires up the grid and a scroll
 * listener that retries paging, subscribes to the view model's Listing for the tag and refreshes
 * it. Later calls only refresh. Each download writes to a temp file keyed by md5 and reports
 * through EmojiDownloadListener. The shared download manager is released when the fragment is
 * destroyed.
 */
package app.emoji.produce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseFragment
import app.crop.ui.download.EmojiDownloadManager
import app.database.model.LoadResult
import app.init.ViewIds
import app.log.GridSpacingItemDecoration
import app.log.NetworkManager
import app.repository.Listing
import kotlin.jvm.internal.Ref
import app.util.DensityUtils
import com.netease.meowcam.R
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.ui.emoji.NpaGridLayoutManager

class EmojiListFragment : BaseFragment() {
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance that the activity
     * and its other fragments get.
     */
    private lateinit var mViewModel: EmojiProduceViewModel
    /**
     * Non-null means the one-time setup has already run.
     */
    private var emojiPager: Listing<Emoji>? = null
    private var tagId: Long = 0
    /**
     * Inflated once and then returned again on later onCreateView calls, so the grid and its
     * listeners survive view recreation.
     */
    private var rootView: View? = null
    var callback: EmojiSelectListener? = null
    /**
     * Only the first toggle that starts a download may record selectedEmoji; after that,
     * selections clear it.
     */
    private var firstSelectDone = false
    var selectedEmoji : Emoji? = null
    private var autoSelectFirst: Boolean = false
    /**
     * -1 means there is no position to scroll to.
     */
    private var defaultSelectPos: Int = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (emojiPager == null) {
            tagId = arguments?.getLong("tagId") ?: 0
            val isFirst = arguments?.getBoolean("isFirst") ?: false
            autoSelectFirst = arguments?.getBoolean("autoSelectFirstEmoji") ?: false
            defaultSelectPos = arguments?.getInt("defaultSelectPos", -1) ?: -1

            // This must be set before the adapter callbacks run, because they call
            // mViewModel.updateEmoji.
            mViewModel = ViewModelProvider(activity!!, viewModelFactory)[EmojiProduceViewModel::class.java]

            // Callbacks in order: cancel, direct selection (which clears selectedEmoji), then the
            // toggle taking pos, emoji, select and effect.
            mEmojiListAdapter = EmojiListAdapter(imageLoader, {
                callback?.onCancel()
            }, {
                selectedEmoji = null
                callback?.onEmojiSelected(it)
            }, { pos, emoji, select, effect ->
                if (select) {
                    if (NetworkManager.getInstance(requireContext()).isConnected) {}
                    else {
                        val msg = context!!.getString(R.string.download_fail_tips)
                        showErrorToast(msg)
                        return@EmojiListAdapter
                    }
                    // For example, the first toggle with effect true keeps the emoji. A second
                    // toggle sets it to null. If effect is false, it becomes null in either case.
                    if (!firstSelectDone) {
                        selectedEmoji = emoji
                        firstSelectDone = true
                    } else {
                        selectedEmoji = null
                    }

                    if (!effect) selectedEmoji = null

                    // The state and zeroed progress are pushed through updateEmoji before the
                    // download starts.
                    emoji.cacheState = 2
                    emoji.downloadProgress = 0f
                    mViewModel.updateEmoji(emoji)
                    var md5 = emoji.md5
                    // If md5 is null, the Kotlin template gives "temp_null", so such emojis share
                    // one path.
                    val savedPath = "${context!!.cacheDir.absolutePath}/emoji/temp_${md5}"

                    val downloadManager = EmojiDownloadManager.getInstance(context!!)
                    downloadManager.download(
                        emoji.resource,
                        savedPath,
                        EmojiDownloadListener(this, emoji, pos, Ref.ObjectRef<String>().apply { element = savedPath }, Ref.ObjectRef<String>().apply { element = md5 }))
                } else {
                    val downloadManager = EmojiDownloadManager.getInstance(context!!)
                    // Downloads are cancelled by resource URL, so this matches the key passed to
                    // download above.
                    downloadManager.cancel(emoji.resource)
                    emoji.downloadProgress = 0f
                    emoji.cacheState = 0
                    mViewModel.updateEmoji(emoji)
                }
            }, defaultSelectPos)
            // Set after construction, not through the constructor.
            mEmojiListAdapter.autoSelectFirst = this.autoSelectFirst
            val emojiList = requireView().findViewById<RecyclerView>(ViewIds.emojiList)
            emojiList.adapter = mEmojiListAdapter
            // The span count of 4 must match the first argument of GridSpacingItemDecoration.
            emojiList.layoutManager = NpaGridLayoutManager(emojiList.context, 4)
            emojiList.addItemDecoration(
                GridSpacingItemDecoration(
                    4, 0, DensityUtils.dpToPx(
                        emojiList.context, 4
                    )
                )
            )

            if (defaultSelectPos != -1) {
                // The scroll is deferred through runDelayed so the grid can lay out before it is
                // scrolled.
                runDelayed(10L) {
                    emojiList.scrollToPosition(defaultSelectPos) }
            }

            emojiList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val list = requireView().findViewById<RecyclerView>(ViewIds.emojiList)
                    val linearLayoutManager =
                        list.layoutManager as GridLayoutManager
                    val animator = list.itemAnimator as SimpleItemAnimator
                    // Item animations are turned off on every scroll.
                    animator.supportsChangeAnimations = false
                    animator.changeDuration = 0
                    animator.addDuration = 0
                    animator.moveDuration = 0
                    animator.removeDuration = 0
                    val lastVisibleItemPosition: Int = linearLayoutManager.findLastVisibleItemPosition()
                    // 最后一项可见时触发重试
                    if (lastVisibleItemPosition != 0 && list.L(
                            list.getChildAt(list.childCount - 1)
                        ) == linearLayoutManager.itemCount-1
                    ) {
                        emojiPager?.retry?.let { it() }
                    }
                }
            })


            // Observers are attached before refresh, so the first page and its states are
            // delivered to the adapter.
            emojiPager = mViewModel.subscribe(tagId)
            emojiPager?.pagedList?.observe( this ,
                Observer<PagedList<Emoji>?> {
                    mEmojiListAdapter.submitList(it)
                })

            emojiPager?.emptyState?.observe(this ,EmojiLiveDataObserver)
            emojiPager?.loadState?.observe(this ,StickerLiveDataObserver)
            emojiPager?.refresh?.invoke()
        } else {
            emojiPager?.refresh?.invoke()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_emoji_list, container, false)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the singleton manager that all downloads in this fragment went through.
        val downloadManager = EmojiDownloadManager.getInstance(context!!)
        downloadManager.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigned only in the first onActivityCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEmojiListAdapter: EmojiListAdapter

    // The download and selection steps reach the fragment's state through these
    // (EmojiListAccess.kt).
    val viewModel: EmojiProduceViewModel
        get() = mViewModel
    fun getEmojiListAdapterValue(): EmojiListAdapter = mEmojiListAdapter
    fun getFirstSelectDoneValue() = firstSelectDone
    fun setFirstSelectDoneValue(done: Boolean) {
        firstSelectDone = done
    }

    object EmojiLiveDataObserver : Observer<Boolean> {
        override fun onChanged(it: Boolean) {
        }
    }

    object StickerLiveDataObserver : Observer<LoadResult> {
        override fun onChanged(it: LoadResult) {
        }
    }
}
