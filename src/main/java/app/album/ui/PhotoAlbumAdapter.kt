/*
 * Adapter for a three-column photo album grid with an optional camera header in adapter position
 * 0. Binding maps each adapter position to a photoData index and then sets the cell's selection,
 * upload, bokeh-in-progress and media-type indicators. Taps on a photo either go to
 * onItemClickListener or, in select mode, through handleSelectClick. handleSelectClick updates
 * selectedPhotos, PhotoItem.isSelected and the canSelectVideo/canSelectPhoto gates, then refreshes
 * the whole list. Video durations that are not yet known are read in the background with a
 * MediaPlayer owned by each view holder; every player is recorded in mediaPlayers so
 * releaseMediaPlayers can free them together.
 */
package app.album.ui

import android.graphics.Color
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.db.dao.BokehTask
import app.init.ViewIds
import app.log.ImageLoader
import app.log.TimeFormatter
import app.util.common.gone
import app.util.common.invisible
import app.util.common.setClickListener
import app.util.common.showOrHide
import app.util.common.visible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.PhotoAlbumActivity.PhotoItem
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import unnamed.AlbumBackgroundSetter

/**
 * onItemPhotoSelectListener gets tip text (non-null only when the selection limit is hit), a
 * showUpload flag that this class always passes as false, a disable flag, and the item's index in
 * selectedPhotos (0 after a deselect or a refused selection).
 */
class PhotoAlbumAdapter(
    private val uiScope: CoroutineScope,
    private val imageLoader: ImageLoader,
    private val onItemClickListener: (PhotoItem, List<PhotoItem>, Int) -> Unit,
    private val onItemPhotoSelectListener: (fromTips: String?, showUpload: Boolean, disable: Boolean, index: Int) -> Unit,
    private val onItemVideoSelectListener: (PhotoItem) -> Unit,
    private val onImageLongPressListener: () -> Unit,
    private val onShowUploadGuideListener: (x: Int, y: Int) -> Unit,
    private var showCameraHeader: Boolean,
    private var onCameraClickListener: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In select mode, photo taps toggle selection instead of opening the item, long press is
     * switched off and select buttons are shown; outside it, select buttons and masks are hidden.
     */
    var isSelectMode: Boolean = false

    // 最多可以选择多少张图片
    var maxSelectCount = 0

    var canSelect: Boolean = true
    /**
     * Set to false by handleSelectClick when the first photo is picked and back to true when the
     * selection empties. In the issue_media scene this only happens when maxSelectCount is 9 or
     * more. While it is false, video cells in select mode show the disable mask.
     */
    var canSelectVideo: Boolean = true // 是否可以选择视频
    /**
     * Changed only in the issue_media scene: it turns false once selectedPhotos reaches
     * maxSelectCount and true again as soon as the count drops below it. The header camera is
     * dimmed and ignores taps while this is false.
     */
    var canSelectPhoto: Boolean = true // 是否可以选择照片

    /**
     * The code branches on "select_photos", "issue_media" and "crop_avatar"; any other value
     * behaves like a scene that is neither of the first two.
     */
    var selectScene: String = "select_photos" // 图片选择场景

    /**
     * The newest selection is inserted at index 0, so the order is newest first. filterSelected
     * replaces this list with a new object, so any reference held elsewhere goes stale.
     */
    var selectedPhotos = ArrayList<PhotoItem>()

    /**
     * Indexed by adapter position minus one when the camera header is shown.
     */
    val photoData = ArrayList<PhotoItem>()

    /**
     * Keyed by BokehTask.filePath; a cell whose path is a key shows the bokeh-in-progress
     * animation and has its click listeners removed.
     */
    private val bokehingTaskMap = hashMapOf<String, BokehTask>()

    /**
     * A path listed here hides the un-uploaded icon on its cell.
     */
    val uploadedPaths = ArrayList<String>()

    /**
     * Told when the selection is dropped after its photos were deleted.
     */
    interface SelectionListener {
        fun onSelectionCleared()
    }

    /**
     * By default, dropping the selection just calls this adapter's clearSelection.
     */
    var selectionListener: SelectionListener = object : SelectionListener {
        override fun onSelectionCleared() = clearSelection()
    }

    // Getter-style accessors the refresh coroutine uses.
    @JvmName("photoDataList")
    fun getPhotoData(): ArrayList<PhotoItem> = photoData

    /**
     * Returns the live map rather than a copy, so changes made through it affect binding, but they
     * are not shown until a refresh.
     */
    fun getBokehingTaskMap(): HashMap<String, BokehTask> = bokehingTaskMap

    @JvmName("uploadedPathList")
    fun getUploadedPaths(): ArrayList<String> = uploadedPaths

    // 读取视频时长时创建的 MediaPlayer，统一释放
    private val mediaPlayers = mutableListOf<MediaPlayer>()

    /**
     * The header adds one row, so 5 photos with the header shown give 6 items.
     */
    override fun getItemCount() = if (showCameraHeader) photoData.size + 1 else photoData.size

    /**
     * View type 0 (header) is used only for position 0 when the header is shown; every other
     * position is type 1. onCreateViewHolder relies on these same two values.
     */
    override fun getItemViewType(position: Int): Int =
        if (!showCameraHeader || position != 0) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header is dimmed and its taps are ignored whenever photos cannot be selected.
        if (holder is HeaderViewHolder) {
            holder.itemView.apply {
                val cameraIcon = findViewById<ImageView>(ViewIds.cameraIcon)
                if (canSelectPhoto) {
                    cameraIcon.alpha = 1F
                    findViewById<View>(ViewIds.bg).setBackgroundColor(Color.parseColor("#FF999999"))
                } else {
                    cameraIcon.alpha = 0.3F
                    findViewById<View>(ViewIds.bg).setBackgroundColor(Color.parseColor("#FFCCCCCC"))
                }
                setClickListener {
                    if (!canSelectPhoto) return@setClickListener
                    onCameraClickListener?.invoke()
                }
            }

        } else if (holder is PhotoViewHolder) {
            // This shadows the adapter position with the data index. For example, adapter position
            // 3 with the header shown binds photoData[2].
            val position = when {
                showCameraHeader -> {
                    position - 1
                }
                else -> position
            }

            val itemView = holder.itemView
            // The tag holds the data index, so an async duration lookup can tell whether this
            // recycled view has since been bound to a different item.
            itemView.tag = position
            with(photoData[position]) {
                // Enabled state and the disable mask are reset first because recycled views keep
                // the previous item's state.
                itemView.findViewById<View>(ViewIds.disableMask)?.let { it.gone() }
                itemView.isEnabled = true
                itemView.findViewById<ImageView>(ViewIds.selectBtn).isEnabled = true
                itemView.findViewById<View>(ViewIds.selectMask).showOrHide(isSelected)
                if (isSelectMode) {
                    if (selectScene != "crop_avatar") {
                        // mediaType 3 is treated as video here and below. Videos never show a
                        // select button; they are only masked when videos are not selectable.
                        if (mediaType == 3) {
                            itemView.findViewById<ImageView>(ViewIds.selectBtn).gone()
                            itemView.findViewById<View>(ViewIds.disableMask)?.let {
                                it.showOrHide(!canSelectVideo)
                            }
                        } else {
                            itemView.findViewById<ImageView>(ViewIds.selectBtn).visible()
                            itemView.findViewById<View>(ViewIds.selectMask).showOrHide(isSelected)
                            // Unselected photos are disabled when canSelectPhoto is false, but
                            // already selected ones stay enabled so they can still be deselected.
                            if (!isSelected) {
                                itemView.findViewById<View>(ViewIds.disableMask)?.let {
                                    it.showOrHide(!canSelectPhoto)
                                }
                                itemView.isEnabled = canSelectPhoto
                                itemView.findViewById<ImageView>(ViewIds.selectBtn).isEnabled = canSelectPhoto
                            } else {
                                itemView.isEnabled = true
                                itemView.findViewById<ImageView>(ViewIds.selectBtn).isEnabled = true
                            }
                        }
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.selectBtn).gone()
                    }

                    itemView.findViewById<ImageView>(ViewIds.selectBtn).isSelected = isSelected

                    // In select mode the un-uploaded icon appears only in the select_photos scene,
                    // and only for paths not in uploadedPaths.
                    if (uploadedPaths.contains(path) || selectScene != "select_photos") {
                        itemView.findViewById<ImageView>(ViewIds.unUploadIcon).gone()
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.unUploadIcon).visible()
                    }


                } else {
                    if (uploadedPaths.contains(path)) {
                        itemView.findViewById<ImageView>(ViewIds.unUploadIcon).gone()
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.unUploadIcon).visible()
                    }
                    itemView.findViewById<View>(ViewIds.selectMask).gone()
                    itemView.findViewById<ImageView>(ViewIds.selectBtn).gone()
                }

                val lp =
                    (itemView.findViewById<ImageView>(ViewIds.albumPhoto).layoutParams as ConstraintLayout.LayoutParams)

                // The column is taken from the adapter position, so the header counts as a cell.
                // For example, with the header shown, photoData[0] is at adapter position 1 and
                // gets column 1, which constrains both sides and centres the image. Column 0
                // anchors left and column 2 anchors right. 0 is ConstraintLayout's parent id and
                // -1 means unset.
                when ((position + (if (showCameraHeader) 1 else 0)) % 3) {
                    0 -> {
                        lp.leftToLeft = 0
                        lp.rightToRight = -1
                    }
                    1 -> {
                        lp.leftToLeft = 0
                        lp.rightToRight = 0
                    }
                    2 -> {
                        lp.leftToLeft = -1
                        lp.rightToRight = 0
                    }
                }

                // The params are assigned back so the changed constraints are applied.
                itemView.findViewById<ImageView>(ViewIds.albumPhoto).layoutParams = lp

                imageLoader.loadUrlWithCallbacks(
                    path,
                    itemView.findViewById(ViewIds.albumPhoto),
                    onReadyAction = AlbumBackgroundSetter(0, itemView),
                    onFailedAction = AlbumBackgroundSetter(1, itemView)
                )

                // While a bokeh task exists for this path, an animated placeholder is shown. The
                // Glide host is tried in this order: fragment, then activity, then context.
                if (bokehingTaskMap.containsKey(path)) {
                    itemView.findViewById<Group>(ViewIds.bokehingGroup).visible()
                    itemView.findViewById<ImageView>(ViewIds.bokehingIcon).apply {
                        imageLoader.fragmentRef.get()?.let {
                            // If the fragment exists but its activity is gone, this returns from
                            // let with Unit, not null, so the activity and context fallbacks are
                            // skipped and nothing is loaded.
                            if (it.activity == null || it.activity!!.isDestroyed) {
                                return@let
                            }

                            Glide.with(it)
                                .load(R.mipmap.ic_photo_bokehing)
                                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                                .into(this)
                        } ?: run {
                            imageLoader.activityRef.get()?.let {
                                if (it.isDestroyed) {
                                    return@let
                                }

                                Glide.with(it)
                                    .load(R.mipmap.ic_photo_bokehing)
                                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                                    .into(this)
                            } ?: run {
                                imageLoader.contextRef.get()?.let {
                                    Glide.with(it)
                                        .load(R.mipmap.ic_photo_bokehing)
                                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                                        .into(this)
                                }
                            }
                        }
                    }
                    // Both listeners are cleared so a photo still being processed can be neither
                    // opened nor selected.
                    itemView.setOnClickListener(null)
                    itemView.findViewById<ImageView>(ViewIds.selectBtn).setOnClickListener(null)
                } else {
                    itemView.findViewById<Group>(ViewIds.bokehingGroup).gone()
                    itemView.setClickListener(1000L) {
                        // This is -1 when the photo is not selected.
                        val selectPosition =
                            selectedPhotos.indexOf(photoData[position])

                        if (isSelectMode) {
                            val disableMask = itemView.findViewById<View>(ViewIds.disableMask)
                            // The value means "should become selected": it is true when the mask
                            // is currently hidden. Selection is read from the mask's visibility,
                            // not from item.isSelected, so the mask must be kept in step with the
                            // data.
                            val isSelected = itemView.findViewById<View>(ViewIds.selectMask).visibility != View.VISIBLE
                            handleSelectClick(
                                itemView.findViewById(ViewIds.selectBtn),
                                itemView.findViewById(ViewIds.selectMask),
                                isSelected,
                                disableMask != null && disableMask.visibility == View.VISIBLE,
                                photoData[position]
                            )

                        } else {
                            onItemClickListener.invoke(photoData[position], selectedPhotos, selectPosition)
                        }
                    }
                    itemView.findViewById<ImageView>(ViewIds.selectBtn).setClickListener {
                        val disableMask = itemView.findViewById<View>(ViewIds.disableMask)
                        val isSelected = itemView.findViewById<View>(ViewIds.selectMask).visibility != View.VISIBLE
                        handleSelectClick(
                            itemView.findViewById(ViewIds.selectBtn),
                            itemView.findViewById(ViewIds.selectMask),
                            isSelected,
                            disableMask != null && disableMask.visibility == View.VISIBLE,
                            photoData[position]
                        )
                    }
                }

                // mediaType 1 shows the GIF badge, 3 shows the video badge and duration, and
                // anything else hides all three.
                when (mediaType) {
                    1 -> {
                        itemView.findViewById<ImageView>(ViewIds.gifIcon).visible()
                        itemView.findViewById<ImageView>(ViewIds.videoIcon).gone()
                        itemView.findViewById<TextView>(ViewIds.duration).gone()
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(ViewIds.gifIcon).gone()
                        itemView.findViewById<ImageView>(ViewIds.videoIcon).visible()
                        // A duration of 0 is treated as unknown. The label stays hidden while the
                        // holder's MediaPlayer prepares the file, and the duration is read once
                        // preparation completes.
                        if (duration == 0L) {
                            itemView.findViewById<TextView>(ViewIds.duration).gone()
                            uiScope.async(Dispatchers.IO) {
                                try {
                                    val player = holder.prepareVideo(path).await()
                                    withContext(Dispatchers.Main) {
                                        // If the view has been rebound to another item while
                                        // preparing, the result is dropped so it cannot overwrite
                                        // the new item's label.
                                        if (itemView.tag != position) return@withContext
                                        itemView.findViewById<TextView>(ViewIds.duration).text =
                                            TimeFormatter.format(
                                                player.duration.toLong(), true
                                            )
                                        itemView.findViewById<TextView>(ViewIds.duration).post {
                                            itemView.findViewById<TextView>(ViewIds.duration).visible()
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    withContext(Dispatchers.Main) {
                                        if (itemView.tag != position) return@withContext
                                        itemView.findViewById<TextView>(ViewIds.duration).gone()
                                    }
                                }
                            }

                        } else {
                            itemView.findViewById<TextView>(ViewIds.duration).apply {
                                visible()
                                text = TimeFormatter.format(duration, true)
                            }
                        }
                    }
                    else -> {
                        itemView.findViewById<ImageView>(ViewIds.gifIcon).gone()
                        itemView.findViewById<ImageView>(ViewIds.videoIcon).gone()
                        itemView.findViewById<TextView>(ViewIds.duration).gone()
                    }
                }
                if (!isSelectMode) {
                    itemView.setOnLongClickListener {
                        onImageLongPressListener.invoke()
                        true
                    }
                } else {
                    itemView.setOnLongClickListener(null)
                }

                // For the first data item in select mode, a hidden select button is made invisible
                // instead of gone so it still has a layout position. The post runs after layout,
                // so the screen coordinates sent to the upload guide are real.
                if (position == 0 && isSelectMode) {
                    val visible = itemView.findViewById<View>(ViewIds.selectBtn).visibility == View.VISIBLE
                    if (!visible) {
                        itemView.findViewById<ImageView>(ViewIds.selectBtn).invisible()
                    }
                    itemView.findViewById<ImageView>(ViewIds.selectBtn).post {
                        // 以首个条目的选择按钮位置显示上传引导
                        val location = IntArray(2)
                        itemView.findViewById<ImageView>(ViewIds.selectBtn).getLocationOnScreen(location)
                        onShowUploadGuideListener.invoke(location[0], location[1])
                    }
                }
            }
        }
    }

    /**
     * isSelected is the requested new state, not the current one.
     */
    private fun handleSelectClick(
        selectBtn: ImageView,
        selectMask: View,
        isSelected: Boolean,
        disable: Boolean,
        item: PhotoItem
    ) {
        // Example: maxSelectCount 9 in scene select_photos with nothing selected. A tap adds the
        // item at index 0, making the size 1, which sets canSelectVideo to false and refreshes. In
        // issue_media with a limit of 4, the first pick leaves videos enabled, and the fourth pick
        // sets canSelectPhoto to false.
        if (isSelected && !disable) {
            if (selectedPhotos.size < maxSelectCount) {
                selectBtn.isSelected = isSelected
                item.isSelected = isSelected
                selectMask.visible()
                selectedPhotos.add(0, item)
                if (
                    selectedPhotos.size == 1 &&
                    (selectScene != "issue_media" || maxSelectCount >= 9)
                ) {
                    canSelectVideo = false
                    notifyDataSetChanged()
                }
                if (selectedPhotos.size == maxSelectCount && selectScene == "issue_media") {
                    canSelectPhoto = false
                    notifyDataSetChanged()
                }
                onItemPhotoSelectListener.invoke(
                    null,
                    false,
                    disable,
                    selectedPhotos.indexOf(item)
                )
            } else {
                // At the limit the item is left unselected and only the tip text is reported.
                onItemPhotoSelectListener.invoke(
                    "一次最多只能选择${maxSelectCount}张照片",
                    false,
                    false,
                    0
                )
            }
        } else {
            // Tapping a masked item changes nothing and just reports disable = true.
            if (disable) {
                onItemPhotoSelectListener.invoke(
                    null,
                    false,
                    true,
                    selectedPhotos.indexOf(item)
                )
            } else {
                selectBtn.isSelected = isSelected
                item.isSelected = isSelected
                selectMask.gone()
                selectedPhotos.remove(item)
                // Removing the last selected photo reopens videos, using the same scene and limit
                // rule as when they were closed.
                if (
                    selectedPhotos.isEmpty() &&
                    (selectScene != "issue_media" || maxSelectCount >= 9)
                ) {
                    canSelectVideo = true
                    notifyDataSetChanged()
                }
                // In issue_media, dropping below the limit makes unselected photos selectable
                // again.
                if (selectScene == "issue_media" && !canSelectPhoto && selectedPhotos.size < maxSelectCount) {
                    canSelectPhoto = true
                    notifyDataSetChanged()
                }
                onItemPhotoSelectListener.invoke(
                    null,
                    false,
                    false,
                    0
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_photo_album_header, parent, false)
            )
        } else {
            return PhotoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_photo_album, parent, false)
            )
        }
    }

    /**
     * Unmarks every selected item and empties the list. It restores the photo gate only for
     * issue_media but always re-enables videos, then rebinds every cell.
     */
    fun clearSelection() {
        selectedPhotos.forEach {
            it.isSelected = false
        }
        selectedPhotos.clear()
        if (selectScene == "issue_media") canSelectPhoto = true
        setCanSelectVideo(true, false)
        notifyDataSetChanged()
    }

    /**
     * Every player created by the holders is released. A failure is logged per player so the rest
     * are still released, and the list is cleared afterwards.
     */
    fun releaseMediaPlayers() {
        mediaPlayers.forEach {
            try {
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mediaPlayers.clear()
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created lazily and reused across binds of this holder, and also recorded in the
         * adapter's mediaPlayers.
         */
        private var mediaPlayer : MediaPlayer? = null
        /**
         * The player is reset before each new source so a reused player can be prepared again. The
         * returned deferred completes with the player once asynchronous preparation finishes.
         * IOException and IllegalStateException are only logged here, while
         * IllegalArgumentException from setDataSource propagates to the caller.
         */
        fun prepareVideo(path: String): Deferred<MediaPlayer> {
            val completableDeferred = CompletableDeferred<MediaPlayer>()
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer().also { mediaPlayers.add(it) }
            }

            try {
                mediaPlayer?.reset()
                mediaPlayer?.setDataSource(path)
                mediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(player: MediaPlayer) {
                        completableDeferred.complete(player)
                    }
                })
                mediaPlayer?.prepareAsync()    // prepare async to not block main thread
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            return completableDeferred
        }
    }

    /**
     * Passing refresh = false lets a caller change the flag and refresh once itself, as
     * clearSelection and filterSelected do.
     */
    fun setCanSelectVideo(canSelect: Boolean, refresh: Boolean) {
        canSelectVideo = canSelect
        if (refresh) notifyDataSetChanged()
    }

    /**
     * The map is rebuilt from scratch and keyed by file path; if two tasks share a path, the later
     * one wins.
     */
    fun setBokehingTasks(bokehingTaskList: List<BokehTask>) {
        bokehingTaskMap.clear()
        bokehingTaskList.forEach {
            bokehingTaskMap[it.filePath] = it
        }
        notifyDataSetChanged()
    }

    /**
     * Changing the mode, scene or limit requires a full rebind because every cell's controls
     * depend on them.
     */
    fun setSelectMode(selectMode: Boolean, target: String, maxSelectCount: Int) {
        isSelectMode = selectMode
        this.maxSelectCount = maxSelectCount
        selectScene = target
        notifyDataSetChanged()
    }

    /**
     * Keeps only the selected items whose path is still in photos and unmarks the rest. For
     * example, selected [a, b] with photos [b, c] leaves [b]. The photo and video gates are then
     * reopened under the same rules handleSelectClick uses, and a single refresh follows.
     */
    fun filterSelected(photos: List<String>) {
        val newSelected = arrayListOf<PhotoItem>()
        selectedPhotos.forEach {
            var pass = true
            if (!photos.any { path -> path == it.path }) {
                it.isSelected = false
                pass = false // 移除该元素
            }
            if (pass) newSelected.add(it)
        }
        selectedPhotos = newSelected
        if (selectScene == "issue_media" && !canSelectPhoto && selectedPhotos.size < maxSelectCount) {
            canSelectPhoto = true
        }
        if ((selectScene == "select_photos" || selectScene == "issue_media") && !canSelectVideo && selectedPhotos.isEmpty()) {
            setCanSelectVideo(true, false)
        }
        notifyDataSetChanged()
    }

}
