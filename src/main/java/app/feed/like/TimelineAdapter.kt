/*
 * Binds a paged list of TimelineMoment items into a RecyclerView as rows of one, two or three
 * media thumbnails, with an optional header row at position 0 and a load-state footer as the last
 * row. getItemCount and getItemViewType map adapter positions to list indices, shifting by one
 * when hasHeader is false because that is when the header row exists, and pick a row layout from
 * each moment's photo count. setLoadState stores the paging state, adds or removes the footer and
 * sends the matching notifications, which reach observers through the OffsetDataObserver wrappers
 * created in registerAdapterDataObserver. When hasHeader is true, layoutMode is not MODE_VERTICAL
 * and columnType is COLUMN_SINGLE, the list is capped at three moments and every row switches to a
 * privacy presentation with blur overlays, a tip layout and image binding deferred until layout.
 * TimelineDecoration draws a vertical line from the footer down to the bottom of the list.
 */
package app.feed.like

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.database.model.LoadResult
import app.database.model.LoadState
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.init.ViewIds
import app.log.ImageLoader
import app.log.TimeFormatter
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.showOrInvisible
import com.airbnb.lottie.LottieAnimationView
import com.github.mmin18.widget.RealtimeBlurView
import com.netease.meowcam.R
import com.netease.meowcam.model.TimelineMoment
import com.netease.meowcam.widget.RoundConstraintLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.LikeMomentClick
import unnamed.MomentActionClick
import unnamed.MomentMoreClick

/**
 * layoutMode and columnType are mutable and are read on every count, view-type and bind call, so a
 * change only shows after the caller sends a notification. The callbacks are stored for other
 * code; within this class only uploadClickCallback is invoked, from the header row.
 */
class TimelineAdapter(val imageLoader: ImageLoader,
                      val hasHeader: Boolean,
                      var layoutMode: Int,
                      var columnType: Int,
                      val uploadClickCallback: () -> Unit,
                      @JvmField
                      val momentClickCallback: (TimelineMoment, Int) -> Unit,
                      @JvmField
                      val moreClickCallback: (TimelineMoment, String) -> Unit,
                      @JvmField
                      val commentClickCallback: (TimelineMoment) -> Unit,
                      val likeClickCallback: (TimelineMoment) -> Unit) : PagedListAdapter<TimelineMoment, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Maintained by setLoadState, which sends a notification whenever it changes the value;
     * assigning it directly changes getItemCount without any notification.
     */
    var hasFooter = false
    /**
     * Read only when binding the header row; a null value leaves the age TextView empty.
     */
    var ageText: String? = null
    /**
     * Drives which footer layouts are visible; replaced only through setLoadState.
     */
    private var loadState = LoadResult.loaded

    override fun getItemCount(): Int {
        // With hasHeader true there is no header row, so the count is the moments (capped to 3
        // when the condition below holds) plus one footer; for example 10 moments give 3 + 1 = 4
        // rows.
        return if (hasHeader) {
            // privacy mode shows at most 3 moments
            var count = if (layoutMode != MODE_VERTICAL && columnType == COLUMN_SINGLE && super.getItemCount() > 3) 3 else super.getItemCount()
            if (hasFooter) count += 1
            count
        } else {
            // Here a header row takes position 0, so 10 moments give 11 rows, or 12 once the
            // footer is added; an empty list still reports the single header row.
            if (hasFooter) super.getItemCount() + 2 else super.getItemCount() + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A header row exists only when hasHeader is false. The last row is the footer only while
        // hasFooter is set.
        return if (position == 0 && !hasHeader) {
            VIEW_TYPE_HEADER
        } else if (hasFooter && position == itemCount - 1) {
            VIEW_TYPE_FOOTER
        } else {
            // Converts the adapter position into a list index by removing the header row when one
            // exists, e.g. position 3 maps to item 2 when hasHeader is false.
            val absPosition = if (hasHeader) position else position - 1
            val item = getItem(absPosition)
            // Three or more photos choose the triple layout, exactly two the double and fewer the
            // single; a null item (an unloaded placeholder or an index past the end) falls back to
            // the triple layout. photos must be non-null for a loaded item or the !! throws.
            item?.let { if (item.photos!!.size >= 3) VIEW_TYPE_TRIPLE else if (item.photos.size == 2) VIEW_TYPE_DOUBLE else VIEW_TYPE_SINGLE }
                    ?: VIEW_TYPE_TRIPLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is TripleImageHolder) {
            // Same header offset as getItemViewType; the let below skips binding entirely for a
            // null item, so a recycled row keeps its previous contents until the item loads.
            val absPosition = if (hasHeader) position else position - 1
            val momentItem = getItem(absPosition)
            momentItem?.let {
                // The divider is hidden only on the row at adapter position 0, which is a moment
                // only when there is no header row; with a header row the first moment sits at
                // position 1 and keeps its divider.
                if (holder.getAdapterPosition() == 0) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
                holder.ageView.text = momentItem.age

                // day is multiplied by 1000 to turn seconds into the milliseconds Date expects
                // (86400 becomes 86,400,000), and it must be non-null. The pattern keeps its
                // trailing space, and a new formatter is built on every bind using the default
                // locale.
                holder.dateView.text = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(Date(momentItem.day!!* 1000))
                holder.uploadTimeView.text = momentItem.uploadAt
                // A count of zero is hidden through showOrInvisible, but its text is still set to
                // "0".
                holder.commentCountView.showOrInvisible(momentItem.commentCount>0)
                holder.commentCountView.text = momentItem.commentCount.toString()
                holder.likeCountView.showOrInvisible(momentItem.likeCount>0)
                holder.likeCountView.text = momentItem.likeCount.toString()
                holder.likeCountView.isSelected = momentItem.isLiked == 1
                // Any animation still running on a reused holder is stopped, then the Lottie frame
                // jumps straight to isLiked as a progress value: isLiked 1 gives the final frame
                // and full alpha, 0 gives the first frame at half alpha.
                holder.likeAnimView.cancelAnimation()
                holder.likeAnimView.setProgress(momentItem.isLiked.toFloat())
                holder.likeAnimView.alpha = if(momentItem.isLiked == 1) 1f else 0.5f

                val contentText = momentItem.desc
                // TextUtils.isEmpty is true for both null and "", and either collapses the
                // description view to GONE.
                if (TextUtils.isEmpty(contentText)) {
                    holder.contentView.visibility = View.GONE
                } else {
                    holder.contentView.visibility = View.VISIBLE
                    holder.contentView.text = contentText
                }
                // photoTotalNum must be non-null. Only three thumbnails are shown, so the overflow
                // badge gives the remainder, e.g. 7 total photos show "+4"; 3 or fewer hide it.
                if (momentItem.photoTotalNum!! > 3) {
                    holder.moreView.visibility = View.VISIBLE
                    holder.moreView.text = "+" + (momentItem.photoTotalNum - 3)
                } else {
                    holder.moreView.visibility = View.GONE
                }
                //gif
                if (momentItem.photos[0].mediaType == 3) {
                    // mediaType 3 is treated as video: the video icon and a formatted duration are
                    // shown, so duration must be non-null for such a photo. Each thumbnail slot
                    // repeats this check independently.
                    holder.gifIcon1.visibility = View.GONE
                    holder.videoIcon1.visibility = View.VISIBLE
                    holder.duration1.visibility = View.VISIBLE
                    holder.duration1.text = TimeFormatter.format(momentItem.photos[0].duration!!, false)
                } else {
                    // For other media types the video marks are hidden and the gif icon is shown
                    // only when blurType is 2.
                    holder.videoIcon1.visibility = View.GONE
                    holder.duration1.visibility = View.GONE
                    holder.gifIcon1.showOrHide(momentItem.photos[0].blurType == 2)
                }
                if (momentItem.photos[1].mediaType == 3) {
                    holder.gifIcon2.visibility = View.GONE
                    holder.videoIcon2.visibility = View.VISIBLE
                    holder.duration2.visibility = View.VISIBLE
                    holder.duration2.text = TimeFormatter.format(momentItem.photos[1].duration!!, false)
                } else {
                    holder.videoIcon2.visibility = View.GONE
                    holder.duration2.visibility = View.GONE
                    holder.gifIcon2.showOrHide(momentItem.photos[1].blurType == 2)
                }
                if (momentItem.photos[2].mediaType == 3) {
                    holder.gifIcon3.visibility = View.GONE
                    holder.videoIcon3.visibility = View.VISIBLE
                    holder.duration3.visibility = View.VISIBLE
                    holder.duration3.text = TimeFormatter.format(momentItem.photos[2].duration!!, false)
                } else {
                    holder.videoIcon3.visibility = View.GONE
                    holder.duration3.visibility = View.GONE
                    holder.gifIcon3.showOrHide(momentItem.photos[2].blurType == 2)
                }

                // A video slot loads videoUrl, or an empty string when that is null; every other
                // slot loads imageUrl.
                val url0 = if (momentItem.photos[0].mediaType == 3) momentItem.photos[0].videoUrl?:"" else momentItem.photos[0].imageUrl
                val url1 = if (momentItem.photos[1].mediaType == 3) momentItem.photos[1].videoUrl?:"" else momentItem.photos[1].imageUrl
                val url2 = if (momentItem.photos[2].mediaType == 3) momentItem.photos[2].videoUrl?:"" else momentItem.photos[2].imageUrl

                // The same three-part condition that caps getItemCount at three moments; it
                // selects the privacy presentation for this row.
                val privacyCat = hasHeader && layoutMode != MODE_VERTICAL && columnType ==COLUMN_SINGLE
                if (privacyCat) {
                    // bind once image1 has been measured
                    val imageAction = ImageBindA(holder, momentItem, url0, url1, url2)
                    // A zero measured height means image1 has not been sized yet. If it has still
                    // been laid out with no layout pending, the action runs at once; otherwise it
                    // is handed to a LayoutChangeListener added to image1 so it runs after layout.
                    // A nonzero height always runs it immediately.
                    if (holder.image1.measuredHeight == 0) {
                        if (ViewCompat.isLaidOut(holder.image1) && !holder.image1.isLayoutRequested) {
                            imageAction.invoke()
                        } else {
                            val listener = LayoutChangeListener(imageAction)
                            holder.image1.addOnLayoutChangeListener(listener)
                        }
                    } else {
                        imageAction.invoke()
                    }
                } else {
                    // Outside privacy mode all three thumbnails load at once through the shared
                    // ImageLoader, with any null URL passed as an empty string.
                    imageLoader.loadUrl(url0 ?: "", holder.image1)
                    imageLoader.loadUrl(url1 ?: "", holder.image2)
                    imageLoader.loadUrl(url2 ?: "", holder.image3)
                }

                // The tip layout appears only in privacy mode, and each blur overlay only in
                // privacy mode for a photo whose blurType is 2, so a recycled row drops overlays
                // from the previous moment.
                holder.privacyTipLayout.showOrHide(privacyCat)
                holder.blurView1.showOrHide(privacyCat && momentItem.photos[0].blurType == 2)
                holder.blurView2.showOrHide(privacyCat && momentItem.photos[1].blurType == 2)
                holder.blurView3.showOrHide(privacyCat && momentItem.photos[2].blurType == 2)

                // Each thumbnail gets a MomentMoreClick with its slot index 0 to 2; the like area
                // gets LikeClickA, the comment area index 3 and the whole row index 4, and all of
                // them hold this holder and the bound moment.
                holder.image1.setClickListenerWithDefaults(action = MomentMoreClick(0, holder, momentItem))
                holder.image2.setClickListenerWithDefaults(action = MomentMoreClick(1, holder, momentItem))
                holder.image3.setClickListenerWithDefaults(action = MomentMoreClick(2, holder, momentItem))
                holder.likeLayout.setClickListenerWithDefaults(action = LikeClickA(holder, momentItem))
                holder.commentLayout.setClickListenerWithDefaults(action = MomentMoreClick(3, holder, momentItem))
                holder.itemView.setClickListenerWithDefaults(action = MomentMoreClick(4, holder, momentItem))
            }
        }else if (holder is SingleImageHolder){
            val absPosition = if (hasHeader) position else position - 1
            val momentItem = getItem(absPosition)
            momentItem?.let {
                if (holder.getAdapterPosition() == 0) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
                holder.ageView.text = momentItem.age

                // Same seconds-to-milliseconds conversion and non-null requirement as the triple
                // row.
                holder.dateView.text = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(Date(momentItem.day!!* 1000))
                holder.uploadTimeView.text = momentItem.uploadAt
                holder.commentCountView.showOrInvisible(momentItem.commentCount>0)
                holder.commentCountView.text = momentItem.commentCount.toString()
                holder.likeCountView.showOrInvisible(momentItem.likeCount>0)
                holder.likeCountView.text = momentItem.likeCount.toString()
                holder.likeCountView.isSelected = momentItem.isLiked == 1
                holder.likeAnimView.cancelAnimation()
                holder.likeAnimView.setProgress(momentItem.isLiked.toFloat())
                holder.likeAnimView.alpha = if(momentItem.isLiked == 1) 1f else 0.5f

                val contentText = momentItem.desc
                if (TextUtils.isEmpty(contentText)) {
                    holder.contentView.visibility = View.GONE
                } else {
                    holder.contentView.visibility = View.VISIBLE
                    holder.contentView.text = contentText
                }
                //gif
                if (momentItem.photos[0].mediaType == 3) {
                    holder.gifIcon1.visibility = View.GONE
                    holder.videoIcon1.visibility = View.VISIBLE
                    holder.duration1.visibility = View.VISIBLE
                    holder.duration1.text = TimeFormatter.format(momentItem.photos[0].duration!!, false)
                } else {
                    holder.videoIcon1.visibility = View.GONE
                    holder.duration1.visibility = View.GONE
                    holder.gifIcon1.showOrHide(momentItem.photos[0].blurType == 2)
                }

                // Only photos[0] is read here, so a single row needs at least one photo in the
                // list.
                val url = if (momentItem.photos[0].mediaType == 3) momentItem.photos[0].videoUrl?:"" else momentItem.photos[0].imageUrl

                val privacyCat = hasHeader && layoutMode != MODE_VERTICAL && columnType ==COLUMN_SINGLE
                // Same deferral rules as the triple row, with ImageBindB holding the one URL.
                if (privacyCat) {
                    // bind once image1 has been measured
                    val imageAction = ImageBindB(holder, momentItem, url)
                    if (holder.image1.measuredHeight == 0) {
                        if (ViewCompat.isLaidOut(holder.image1) && !holder.image1.isLayoutRequested) {
                            imageAction.invoke()
                        } else {
                            val listener = LayoutChangeListener(imageAction)
                            holder.image1.addOnLayoutChangeListener(listener)
                        }
                    } else {
                        imageAction.invoke()
                    }
                } else {
                    imageLoader.loadUrl( url ?: "", holder.image1)
                }
                holder.privacyTipLayout.showOrHide(privacyCat)
                holder.blurView1.showOrHide(privacyCat && momentItem.photos[0].blurType == 2)

                // LikeMomentClick indices are 0 for the image, 1 for the comment area and 2 for
                // the whole row; the like area uses LikeClickB.
                holder.image1.setClickListenerWithDefaults(action = LikeMomentClick(0, holder, momentItem))
                holder.likeLayout.setClickListenerWithDefaults(action = LikeClickB(holder, momentItem))
                holder.commentLayout.setClickListenerWithDefaults(action = LikeMomentClick(1, holder, momentItem))
                holder.itemView.setClickListenerWithDefaults(action = LikeMomentClick(2, holder, momentItem))
            }
        }
        else if (holder is DoubleImageHolder){
            val absPosition = if (hasHeader) position else position - 1
            val momentItem = getItem(absPosition)
            momentItem?.let {
                if (holder.getAdapterPosition() == 0) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
                holder.ageView.text = momentItem.age

                // Same date conversion as the other rows; day must be non-null.
                holder.dateView.text = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(Date(momentItem.day!!* 1000))
                holder.uploadTimeView.text = momentItem.uploadAt
                holder.commentCountView.showOrInvisible(momentItem.commentCount>0)
                holder.commentCountView.text = momentItem.commentCount.toString()
                holder.likeCountView.showOrInvisible(momentItem.likeCount>0)
                holder.likeCountView.text = momentItem.likeCount.toString()
                holder.likeCountView.isSelected = momentItem.isLiked == 1
                holder.likeAnimView.cancelAnimation()
                holder.likeAnimView.setProgress(momentItem.isLiked.toFloat())
                holder.likeAnimView.alpha = if(momentItem.isLiked == 1) 1f else 0.5f

                val contentText = momentItem.desc
                if (TextUtils.isEmpty(contentText)) {
                    holder.contentView.visibility = View.GONE
                } else {
                    holder.contentView.visibility = View.VISIBLE
                    holder.contentView.text = contentText
                }
                //gif
                if (momentItem.photos[0].mediaType == 3) {
                    holder.gifIcon1.visibility = View.GONE
                    holder.videoIcon1.visibility = View.VISIBLE
                    holder.duration1.visibility = View.VISIBLE
                    holder.duration1.text = TimeFormatter.format(momentItem.photos[0].duration!!, false)
                } else {
                    holder.videoIcon1.visibility = View.GONE
                    holder.duration1.visibility = View.GONE
                    holder.gifIcon1.showOrHide(momentItem.photos[0].blurType == 2)
                }
                if (momentItem.photos[1].mediaType == 3) {
                    holder.gifIcon2.visibility = View.GONE
                    holder.videoIcon2.visibility = View.VISIBLE
                    holder.duration2.visibility = View.VISIBLE
                    holder.duration2.text = TimeFormatter.format(momentItem.photos[1].duration!!, false)
                } else {
                    holder.videoIcon2.visibility = View.GONE
                    holder.duration2.visibility = View.GONE
                    holder.gifIcon2.showOrHide(momentItem.photos[1].blurType == 2)
                }

                // Only photos[0] and photos[1] are read, matching the double layout chosen for
                // exactly two photos.
                val url0 = if (momentItem.photos[0].mediaType == 3) momentItem.photos[0].videoUrl?:"" else momentItem.photos[0].imageUrl
                val url1 = if (momentItem.photos[1].mediaType == 3) momentItem.photos[1].videoUrl?:"" else momentItem.photos[1].imageUrl

                val privacyCat = hasHeader && layoutMode != MODE_VERTICAL && columnType ==COLUMN_SINGLE
                // Same deferral rules as the triple row, with ImageBindC holding both URLs.
                if (privacyCat) {
                    // bind once image1 has been measured
                    val imageAction = ImageBindC(holder, momentItem, url0, url1)
                    if (holder.image1.measuredHeight == 0) {
                        if (ViewCompat.isLaidOut(holder.image1) && !holder.image1.isLayoutRequested) {
                            imageAction.invoke()
                        } else {
                            val listener = LayoutChangeListener(imageAction)
                            holder.image1.addOnLayoutChangeListener(listener)
                        }
                    } else {
                        imageAction.invoke()
                    }
                } else {
                    imageLoader.loadUrl(url0 ?: "", holder.image1)
                    imageLoader.loadUrl(url1 ?: "", holder.image2)
                }

                holder.privacyTipLayout.showOrHide(privacyCat)
                holder.blurView1.showOrHide(privacyCat && momentItem.photos[0].blurType == 2)
                holder.blurView2.showOrHide(privacyCat && momentItem.photos[1].blurType == 2)

                // MomentActionClick indices run 0 and 1 for the images, 2 for the comment area and
                // 3 for the whole row; the like area uses LikeClickC.
                holder.image1.setClickListenerWithDefaults(action = MomentActionClick(0, holder, momentItem))
                holder.image2.setClickListenerWithDefaults(action = MomentActionClick(1, holder, momentItem))
                holder.likeLayout.setClickListenerWithDefaults(action = LikeClickC(holder, momentItem))
                holder.commentLayout.setClickListenerWithDefaults(action = MomentActionClick(2, holder, momentItem))
                holder.itemView.setClickListenerWithDefaults(action = MomentActionClick(3, holder, momentItem))
            }
        }
        else if (holder is FooterHolder) {
            // Reset first because footer holders are reused; only the LOADED branch in privacy
            // mode turns the line back on.
            holder.line.visibility = View.GONE
            when (loadState.state) {
                LoadState.LOADING -> {
                    holder.loadingLayout.visibility = View.VISIBLE
                    holder.noMoreLayout.visibility = View.GONE
                }
                // A failed or retrying load hides both the spinner and the end message, leaving
                // the footer blank.
                LoadState.FAILED, LoadState.RETRY -> {
                    holder.loadingLayout.visibility = View.GONE
                    holder.noMoreLayout.visibility = View.GONE
                }
                LoadState.LOADED -> {
                    holder.loadingLayout.visibility = View.GONE
                    holder.noMoreLayout.visibility = View.GONE

                    val privacyCat = hasHeader && layoutMode != MODE_VERTICAL && columnType ==COLUMN_SINGLE
                    if (privacyCat) {
                        holder.line.visibility = View.VISIBLE
                    }
                }
                // The end message always appears once no more pages exist, but its icon is hidden
                // in privacy mode.
                LoadState.NO_MORE -> {
                    holder.loadingLayout.visibility = View.GONE
                    holder.noMoreLayout.visibility = View.VISIBLE

                    val privacyCat = hasHeader && layoutMode != MODE_VERTICAL && columnType ==COLUMN_SINGLE
                    if (privacyCat) {
                        holder.endIcon.visibility = View.GONE
                    } else {
                        holder.endIcon.visibility = View.VISIBLE
                    }
                }
            }
        } else if (holder is HeaderHolder) {
            val view = holder.itemView

            // Header views are looked up on each bind through ViewIds rather than cached in the
            // holder.
            view.findViewById<TextView>(ViewIds.age).text = ageText

            // Shows today's date in the same format as the moment rows; multiplying by 1 leaves
            // the millisecond value unchanged.
            view.findViewById<TextView>(ViewIds.date).text = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(Date(System.currentTimeMillis() * 1))
            // Tapping anywhere on the header invokes uploadClickCallback.
            view.setClickListenerWithDefaults(action = {
                uploadClickCallback.invoke()
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Each row type has its own layout resource and holder; the else branch builds the footer
        // for VIEW_TYPE_FOOTER and for any type not listed.
        return when(viewType){
            VIEW_TYPE_TRIPLE -> {
                val view = inflater.inflate(R.layout.item_cat_time_layout1, parent, false)
                TripleImageHolder(view)
            }

            VIEW_TYPE_SINGLE -> {
                val view = inflater.inflate(R.layout.item_cat_time_layout2, parent, false)
                SingleImageHolder(view)
            }

            VIEW_TYPE_DOUBLE -> {
                val view = inflater.inflate(R.layout.item_cat_time_layout3, parent, false)
                DoubleImageHolder(view)
            }

            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.item_cat_time_header, parent, false)
                HeaderHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_cat_time_footer, parent, false)
                FooterHolder(view)
            }
        }
    }

    /**
     * A like animation still running when its row scrolls away is stopped and snapped to its last
     * frame; the next bind then sets progress again from isLiked.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(holder){
            is TripleImageHolder -> {
                    val anim = holder.likeAnimView
                    if (anim.isAnimating) {
                        anim.cancelAnimation()
                        anim.progress = 1f
                    }
            }
            is SingleImageHolder -> {
                val anim = holder.likeAnimView
                if (anim.isAnimating) {
                    anim.cancelAnimation()
                    anim.progress = 1f
                }
            }
            is DoubleImageHolder -> {
                val anim = holder.likeAnimView
                if (anim.isAnimating) {
                    anim.cancelAnimation()
                    anim.progress = 1f
                }
            }
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Each observer RecyclerView registers is replaced by an OffsetDataObserver built with
        // !hasHeader, which is true exactly when a header row occupies position 0. The mapping is
        // kept in wrappedObservers so unregistering can find the wrapper.
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(!hasHeader, observer)))
    }

    /**
     * Holds the observer-to-wrapper mapping shared by register and unregister.
     */
    private val wrappedObservers = ObserverWrappers()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Must unwrap, because the base adapter only knows the wrapper, not the observer passed
        // in.
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }

    /**
     * Returns null instead of asking the paged list for an index at or past its size, so callers
     * treat such rows like unloaded placeholders.
     */
    override fun getItem(position: Int): TimelineMoment? {
        if (position >= super.getItemCount()) return null
        return super.getItem(position)
    }

    /**
     * Called by the paging owner whenever the load state changes; with an empty list the footer is
     * never shown.
     */
    fun setLoadState(loadState: LoadResult){
        this.loadState = loadState
        if (super.getItemCount() > 0) {
            // The first time items exist the footer row is added and the whole list refreshed,
            // since getItemCount grows by one.
            if (!hasFooter) {
                hasFooter = true
                notifyDataSetChanged()
            } else {
                // With hasHeader true the footer is the last row, at itemCount - 1. Otherwise
                // itemCount - 2 is passed, which equals super.getItemCount(), the footer's index
                // counted without the header row; it reaches observers through the
                // OffsetDataObserver wrappers.
                if (hasHeader) notifyItemChanged(itemCount - 1) else notifyItemChanged(itemCount - 2)
            }
        } else {
            // When the list becomes empty an existing footer is dropped with a full refresh; if
            // there was none, nothing is notified.
            if (hasFooter) {
                hasFooter = false
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Caches every view the triple row binds so onBindViewHolder does no lookups.
     */
    inner class TripleImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the owning adapter as a plain Java field on each holder.
         */
        @JvmField val adapter: TimelineAdapter = this@TimelineAdapter
        val divider= itemView.findViewById<View>(R.id.line1)
        val dateView = itemView.findViewById<TextView>(R.id.date)
        val ageView = itemView.findViewById<TextView>(R.id.age)
        @JvmField
        val moreView = itemView.findViewById<TextView>(R.id.more)
        val uploadTimeView = itemView.findViewById<TextView>(R.id.uploadTime)
        val contentView = itemView.findViewById<TextView>(R.id.content)
        val image1 = itemView.findViewById<ImageView>(R.id.image1)
        val image2 = itemView.findViewById<ImageView>(R.id.image2)
        val image3= itemView.findViewById<ImageView>(R.id.image3)
        val gifIcon1= itemView.findViewById<ImageView>(R.id.gifIcon1)
        val gifIcon2= itemView.findViewById<ImageView>(R.id.gifIcon2)
        val gifIcon3= itemView.findViewById<ImageView>(R.id.gifIcon3)
        val videoIcon1= itemView.findViewById<ImageView>(R.id.videoIcon1)
        val videoIcon2= itemView.findViewById<ImageView>(R.id.videoIcon2)
        val videoIcon3= itemView.findViewById<ImageView>(R.id.videoIcon3)
        val duration1= itemView.findViewById<TextView>(R.id.duration1)
        val duration2= itemView.findViewById<TextView>(R.id.duration2)
        val duration3= itemView.findViewById<TextView>(R.id.duration3)
        val commentCountView = itemView.findViewById<TextView>(R.id.commentCount)
        val commentLayout = itemView.findViewById<LinearLayout>(R.id.comment)
        val likeCountView = itemView.findViewById<TextView>(R.id.likeCount)
        val likeLayout = itemView.findViewById<LinearLayout>(R.id.like)
        @JvmField
        val likeAnimView = itemView.findViewById<LottieAnimationView>(R.id.likeAnim)
        /**
         * blurView1 is a RealtimeBlurView while the other two overlays are RoundConstraintLayout;
         * binding only toggles their visibility, so the types do not matter to it.
         */
        val blurView1= itemView.findViewById<RealtimeBlurView>(R.id.blurView1)
        val blurView2= itemView.findViewById<RoundConstraintLayout>(R.id.blurView2)
        val blurView3= itemView.findViewById<RoundConstraintLayout>(R.id.blurView3)
        val privacyTipLayout = itemView.findViewById<RoundConstraintLayout>(R.id.privacyTipLayout)
    }

    /**
     * Same fields as the triple holder restricted to one image slot, without the overflow badge.
     */
    inner class SingleImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val adapter: TimelineAdapter = this@TimelineAdapter
        val divider= itemView.findViewById<View>(R.id.line1)
        val dateView = itemView.findViewById<TextView>(R.id.date)
        val ageView = itemView.findViewById<TextView>(R.id.age)
        val uploadTimeView = itemView.findViewById<TextView>(R.id.uploadTime)
        val contentView = itemView.findViewById<TextView>(R.id.content)
        val image1 = itemView.findViewById<ImageView>(R.id.image1)
        val gifIcon1= itemView.findViewById<ImageView>(R.id.gifIcon1)
        val videoIcon1= itemView.findViewById<ImageView>(R.id.videoIcon1)
        val duration1= itemView.findViewById<TextView>(R.id.duration1)
        val commentCountView = itemView.findViewById<TextView>(R.id.commentCount)
        val commentLayout = itemView.findViewById<LinearLayout>(R.id.comment)
        val likeCountView = itemView.findViewById<TextView>(R.id.likeCount)
        val likeLayout = itemView.findViewById<LinearLayout>(R.id.like)
        @JvmField
        val likeAnimView = itemView.findViewById<LottieAnimationView>(R.id.likeAnim)
        val blurView1= itemView.findViewById<RealtimeBlurView>(R.id.blurView1)
        val privacyTipLayout = itemView.findViewById<RoundConstraintLayout>(R.id.privacyTipLayout)
    }

    /**
     * Same fields as the triple holder restricted to two image slots, without the overflow badge.
     */
    inner class DoubleImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val adapter: TimelineAdapter = this@TimelineAdapter
        val divider= itemView.findViewById<View>(R.id.line1)
        val dateView = itemView.findViewById<TextView>(R.id.date)
        val ageView = itemView.findViewById<TextView>(R.id.age)
        val uploadTimeView = itemView.findViewById<TextView>(R.id.uploadTime)
        val contentView = itemView.findViewById<TextView>(R.id.content)
        val image1 = itemView.findViewById<ImageView>(R.id.image1)
        val image2 = itemView.findViewById<ImageView>(R.id.image2)
        val gifIcon1= itemView.findViewById<ImageView>(R.id.gifIcon1)
        val gifIcon2= itemView.findViewById<ImageView>(R.id.gifIcon2)
        val videoIcon1= itemView.findViewById<ImageView>(R.id.videoIcon1)
        val videoIcon2= itemView.findViewById<ImageView>(R.id.videoIcon2)
        val duration1= itemView.findViewById<TextView>(R.id.duration1)
        val duration2= itemView.findViewById<TextView>(R.id.duration2)
        val commentCountView = itemView.findViewById<TextView>(R.id.commentCount)
        val commentLayout = itemView.findViewById<LinearLayout>(R.id.comment)
        val likeCountView = itemView.findViewById<TextView>(R.id.likeCount)
        val likeLayout = itemView.findViewById<LinearLayout>(R.id.like)
        @JvmField
        val likeAnimView = itemView.findViewById<LottieAnimationView>(R.id.likeAnim)
        val blurView1= itemView.findViewById<RealtimeBlurView>(R.id.blurView1)
        val blurView2= itemView.findViewById<RoundConstraintLayout>(R.id.blurView2)
        val privacyTipLayout = itemView.findViewById<RoundConstraintLayout>(R.id.privacyTipLayout)
    }

    /**
     * The four views whose visibility onBindViewHolder sets from the load state.
     */
    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val loadingLayout = itemView.findViewById<View>(R.id.loadingLayout)
        val noMoreLayout = itemView.findViewById<View>(R.id.noMoreLayout)
        val endIcon = itemView.findViewById<View>(R.id.endIcon)
        val line = itemView.findViewById<View>(R.id.line)
    }

    /**
     * Holds no views; the header bind looks its views up from itemView each time.
     */
    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val adapter: TimelineAdapter = this@TimelineAdapter
    }

    /**
     * Draws a vertical line from the bottom of the footer down to the bottom of the RecyclerView,
     * at x = QMUIDisplayHelper.dp2px(context, 10). It draws only when the footer is the last attached child and does
     * not end at the bottom edge.
     */
    class TimelineDecoration : RecyclerView.ItemDecoration() {

        /**
         * One paint shared by every draw; only its stroke width is updated per draw.
         */
        private val paint = Paint().apply {
            color = Color.parseColor("#F2F3F5")
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            if (childCount > 0) {
                // The width is recomputed on each draw from the list's context so it follows the
                // current density: 2 dp.
                paint.strokeWidth = QMUIDisplayHelper.dp2px(parent.context, 2) * 1.0f
                // Only the last attached child is checked, so the line appears only while the
                // footer is on screen as the final row.
                val lastView = parent.getChildAt(childCount - 1)
                val holder = parent.getChildViewHolder(lastView)
                if (holder is FooterHolder) {
                    // Drawn from the footer's bottom edge to the list's bottom edge at x = 10 dp;
                    // skipped when the footer already ends exactly at the bottom.
                    if (lastView.bottom != parent.height) {
                        c.drawLine(QMUIDisplayHelper.dp2px(parent.context, 10) * 1.0f, lastView.bottom * 1.0f, QMUIDisplayHelper.dp2px(parent.context, 10) * 1.0f, parent.height * 1.0f, paint)
                    }
                }
            }
        }
    }

    /**
     * View-type values are private to the adapter. MODE_VERTICAL and COLUMN_SINGLE are the values
     * layoutMode and columnType are compared against to detect privacy mode.
     */
    companion object {
        private const val VIEW_TYPE_TRIPLE = 0
        private const val VIEW_TYPE_SINGLE = 1
        private const val VIEW_TYPE_DOUBLE = 2
        private const val VIEW_TYPE_FOOTER = 3
        private const val VIEW_TYPE_HEADER = 4
        private const val MODE_VERTICAL = 1
        private const val COLUMN_SINGLE = 1

        /**
         * Lets the paging differ match rows across list updates.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<TimelineMoment> = object : DiffUtil.ItemCallback<TimelineMoment>() {
            override fun areItemsTheSame(oldItem: TimelineMoment, newItem: TimelineMoment): Boolean {
                // Two moments are the same row when their ids match, even if other fields changed.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: TimelineMoment, newItem: TimelineMoment): Boolean {
                // Contents compare through TimelineMoment.equals; any difference makes the differ
                // rebind that row.
                return oldItem == newItem
            }
        }
    }
}
