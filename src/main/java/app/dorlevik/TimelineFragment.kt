/*
 * Shows one pet's timeline of moments as a paged list read from a local Room table, with a
 * boundary callback that fetches more from the network and reports load and empty states.
 * setupTimeline builds the adapter, RecyclerView settings, SQL query and Listing, then observes
 * the Listing's paged list, empty state and load state. updatePet, onViewStateRestored and
 * onActivityCreated all funnel into setupTimeline. The fields petId, followStatus, privacy and
 * isGuest are shared state that the adapter's click lambdas read when a click happens, so guest
 * restrictions always use the current values rather than those at construction.
 */
package app.dorlevik

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.room.RoomSQLiteQuery
import app.base.BaseActivity
import app.base.BaseFragment
import app.feed.like.TimelineAdapter
import app.database.model.LoadState
import app.db.dao.MomentDataSourceFactory
import app.log.CommonEvent
import app.net.Session
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.netease.meowcam.R
import com.netease.meowcam.model.TimelineMoment
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import com.netease.meowcam.ui.topic.post.FixedLinearLayoutManager
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_timeline.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class TimelineFragment : BaseFragment() {
    var userId: String? = null
    var petId: String? = null
    var petName: String? = null
    var age: String? = null
    /**
     * Assigned only in setupTimeline after a non-empty petId has been checked.
     */
    private lateinit var mDorleVikAdapter: TimelineAdapter
    private lateinit var mViewModel: DorleVikViewModel
    /**
     * Null until setupTimeline has built a Listing; onViewStateRestored uses that null to decide
     * whether saved state must be applied.
     */
    var momentRepository: Listing<TimelineMoment>? = null
    private var rootView: View? = null

    /**
     * Alias for the base fragment's imageLoader; passed to the adapter and used for the
     * empty-state images.
     */
    private val coroutineImageLoader
        get() = imageLoader
    var isGuest: Boolean = false
    /**
     * The defaults 3 and 1 match the fallbacks used in onViewStateRestored when there is no saved
     * bundle.
     */
    var followStatus = 3
    var privacy = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and returned again when the view is recreated, so the
        // synthetic timelineList keeps pointing at the same RecyclerView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_timeline, container, false)
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passing false means an existing Listing is reused and refreshed instead of rebuilt.
        setupTimeline(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every photo-review launch uses CAT_TIME_REQUEST, so an OK result from any of them
        // reloads the timeline.
        if (resultCode == Activity.RESULT_OK && requestCode == CAT_TIME_REQUEST) {
            momentRepository?.refresh?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // The observers were registered with this fragment as owner in setupTimeline and are
        // dropped here.
        momentRepository?.emptyState?.removeObservers(this)
        momentRepository?.loadState?.removeObservers(this)
        momentRepository?.pagedList?.removeObservers(this)
    }

    fun updatePet(petId: String, followStatus: Int, privacy: Int) {
        // Example: stored "a", new "a" with followStatus 3 changing to 1 only redraws the adapter;
        // new "b" rebuilds the whole Listing through setupTimeline(true).
        val isSame = !this.petId.isNullOrEmpty() && this.petId == petId
        val isStatusChanged = this.followStatus != followStatus || this.privacy != privacy
        this.petId = petId
        this.followStatus = followStatus
        this.privacy = privacy

        if (!isSame) {
            setupTimeline(true)
        } else if (isStatusChanged) {
            // followStatus feeds layoutMode and privacy feeds columnType, the same pairing as the
            // adapter constructor.
            mDorleVikAdapter.layoutMode = followStatus
            mDorleVikAdapter.columnType = privacy
            mDorleVikAdapter.notifyDataSetChanged()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are read back in onViewStateRestored.
        outState.putString("user_id", userId)
        outState.putString(KEY_PET_ID, petId)
        outState.putInt("follow_status", followStatus)
        outState.putInt("privacy", privacy)
        outState.putBoolean("isGuest", isGuest)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Applies saved state only when no Listing exists yet; otherwise the live values are kept.
        if (momentRepository == null) {
            val petId: String? = savedInstanceState?.getString(KEY_PET_ID)
            // Bundle.getInt returns 0 for a missing key, so the fallback only applies when the
            // bundle itself is null.
            val privacy: Int = savedInstanceState?.getInt("privacy") ?: 1
            val followStatus: Int = savedInstanceState?.getInt("follow_status") ?: 3
            this.userId = savedInstanceState?.getString("user_id") ?: this.userId
            this.isGuest = savedInstanceState?.getBoolean("isGuest") ?: this.isGuest
            // The petId field is still null here, so updatePet sees a different pet and calls
            // setupTimeline(true).
            petId?.let {
                updatePet(it, followStatus, privacy)
            }
        }
    }

    private fun reportEvent(context: Context, eventId: String, params: Map<String, Any>) {
        Log.d("TimelineFragment", "[report event] eventId $eventId params $params")
        MobclickAgent.onEventObject(context, eventId, params)
    }

    fun setupTimeline(isUpdate: Boolean) {
        if (momentRepository != null && !isUpdate) {
            // Reuse the existing listing; guests who don't follow may not page further
            momentRepository?.forbidLoadMore?.invoke(isGuest && followStatus != 1 && privacy == 1)
            momentRepository?.refresh?.invoke()
            return
        }
        // The ViewModel is scoped to the activity, so it survives this fragment's view being
        // recreated.
        mViewModel = ViewModelProvider(activity!!, viewModelFactory).get(DorleVikViewModel::class.java)

        // Without a pet id no query can be bound; mViewModel is still set before returning.
        if (petId.isNullOrEmpty()) {
            return
        }

        with(timelineList) {
            layoutManager = FixedLinearLayoutManager(this@TimelineFragment.requireContext(), RecyclerView.VERTICAL, false)
            // The first lambda handles the upload prompt and posts CommonEvent(11, petId) only
            // when the timeline belongs to the logged-in user.
            mDorleVikAdapter = TimelineAdapter(coroutineImageLoader, isGuest, followStatus, privacy, {
                reportEvent(activity!!, "miao_upload_click", HashMap<String, Any>().apply {
                    put("path", "主页提示图")
                })
                if (userId == Session.loginInfo?.userId) {
                    EventBus.getDefault().post(CommonEvent(11, petId))
                }
            }, { moment, position ->
//                Watch big photo
                reportEvent(activity!!, "miao_photo_detail_click", HashMap<String, Any>().apply {
                    put("path", "猫咪主页")
                })

                // Guests viewing with privacy 1 are blocked: followStatus 3 posts event 19,
                // followStatus 2 posts event 20, and every other case opens the photo review.
                if (isGuest && privacy == 1 && followStatus == 3) {
                    EventBus.getDefault().post(CommonEvent(19, null))
                } else if (isGuest && privacy == 1 && followStatus == 2) {
                    EventBus.getDefault().post(CommonEvent(20, null))
                } else {
                    CatPhotoReviewActivity.startForResult(this@TimelineFragment, activity as BaseActivity, CAT_TIME_REQUEST, moment,
                            position, petName ?: "")
                }
            }, { moment: TimelineMoment, way: String ->
                reportEvent(activity!!, "miao_photolist_click", HashMap<String, Any>().apply {
                    put("path", way)
                })
                if (isGuest && privacy == 1 && followStatus == 3) {
                    EventBus.getDefault().post(CommonEvent(19, null))
                } else if (isGuest && privacy == 1 && followStatus == 2) {
                    EventBus.getDefault().post(CommonEvent(20, null))
                } else {
                    CatPhotoReviewActivity.intentToAcitivityForResult(this@TimelineFragment, activity as BaseActivity, CAT_TIME_REQUEST, moment, petName ?: "")
                }
            }, {
                if (isGuest && privacy == 1 && followStatus == 3) {
                    EventBus.getDefault().post(CommonEvent(19, null))
                } else if (isGuest && privacy == 1 && followStatus == 2) {
                    EventBus.getDefault().post(CommonEvent(20, null))
                } else {
                    //                Watch big photo
                    CatPhotoReviewActivity.startForResult(this@TimelineFragment, activity as BaseActivity, CAT_TIME_REQUEST, it, 0, startMode = true)
                }

            }, {
                // A compact form of the same guard, except any followStatus other than 1 blocks; 2
                // posts event 20 and every other value, for example 0, posts 19.
                if (isGuest && privacy == 1 && followStatus != 1) EventBus.getDefault().post(CommonEvent(if (followStatus == 2) 20 else 19, null)) else
                mViewModel.likeMoment(it)
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Load more once the last item has become visible
                    val layoutManager = timelineList.layoutManager as LinearLayoutManager
                    val visibleChildCount = layoutManager.childCount
                    // The zero check avoids getChildAt(-1); retry is called on every scroll event
                    // while the last adapter position is on screen.
                    if (visibleChildCount != 0 &&
                            timelineList.getChildAdapterPosition(timelineList.getChildAt(visibleChildCount - 1)) == layoutManager.itemCount - 1) {
                        momentRepository?.retry?.invoke()
                    }
                }
            })
            adapter = mDorleVikAdapter
            // The count is fixed when the loop starts and index 0 is removed each time, so all old
            // decorations go and repeated setup does not stack them.
            for (i in 0 until itemDecorationCount) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(TimelineAdapter.TimelineDecoration())
            (itemAnimator as SimpleItemAnimator).apply {
                // With change animations and durations at zero, list updates redraw in place.
                supportsChangeAnimations = false
                addDuration = 0
                removeDuration = 0
                moveDuration = 0
                changeDuration = 0
            }
        }

        // Insertions at position 0 scroll the list to the top; the post delays the scroll until
        // after layout.
        mDorleVikAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    timelineList?.post {
                        timelineList?.scrollToPosition(positionStart)
                    }
                }
            }
        })

        // Sets the age text for the adapter's header row.
        if (!mDorleVikAdapter.hasHeader) {
            mDorleVikAdapter.ageText = age ?: ""
            mDorleVikAdapter.notifyItemChanged(-1)
        }

        // The old Listing's observers are removed before it is replaced so its stale pages are not
        // submitted to the adapter.
        if (isUpdate) {
            momentRepository?.emptyState?.removeObservers(this)
            momentRepository?.loadState?.removeObservers(this)
            momentRepository?.pagedList?.removeObservers(this)
        }
        // Guests query rows stored under the viewed userId, others under the logged-in user; a
        // null id becomes an empty string.
        val currentUserId = if (isGuest) userId else Session.loginInfo?.userId
        val boundaryCallback = MomentBoundaryCallback(mViewModel.apiService, mViewModel.appDatabase,
                mViewModel.scope, petId!!, (currentUserId ?: ""),
                isGuest && followStatus != 1 && privacy == 1)
        val sqlQuery = "SELECT * FROM moment WHERE userId =? and petId=? order by day desc"
        // Two arguments are acquired for the two placeholders, bound with 1-based indexes below.
        val queryBuilder = RoomSQLiteQuery.acquire(sqlQuery, 2)
        queryBuilder.bindString(1, (currentUserId ?: ""))
        queryBuilder.bindString(2, petId!!)
        // Pages hold 20 rows, the first load asks for 60, placeholders are on and the list size is
        // unbounded.
        val pagedList = MomentDataSourceFactory(mViewModel.appDatabase.momentDao(),
                queryBuilder).toLiveData(Config(
                pageSize = 20,
                prefetchDistance = 20,
                enablePlaceholders = true,
                initialLoadSizeHint = 60,
                maxSize = PagedList.Config.MAX_SIZE_UNBOUNDED
        ), boundaryCallback = boundaryCallback)
        // The Listing exposes the boundary callback's state LiveData and its retry, refresh and
        // load-more switch as one handle.
        momentRepository =
                Listing(
                        pagedList = pagedList as androidx.lifecycle.LiveData<PagedList<TimelineMoment>?>,
                        emptyState = boundaryCallback.loadingState,
                        loadState = boundaryCallback.networkState,
                        retry = boundaryCallback::retry,
                        refresh = boundaryCallback::refresh,
                        forbidLoadMore = boundaryCallback::isStateListInit
                )
        momentRepository?.pagedList?.observe(this, Observer {
            mDorleVikAdapter.submitList(it)
            // If the adapter shows nothing while the submitted list has rows, a refresh is forced.
            if (mDorleVikAdapter.itemCount == 0 && (it?.size ?: 0) != 0) {
                momentRepository?.refresh?.invoke()
            }
        })

        momentRepository?.emptyState?.observe(this, Observer {
            if (it) {
                emptyLayout.visibility = View.VISIBLE
                // Dividing and multiplying the epoch milliseconds by 1000 drops the milliseconds,
                // for example 1234567 becomes 1234000, and today's date is shown.
                emptyDate.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(Date().time / 1000 * 1000))
                if (isGuest) {
                    emptyAge.visibility = View.GONE
                    uploadPhoto.visibility = View.GONE
                    emptyTips.text = "主人太懒啦，帮我提醒他更新照片吧~"
                    coroutineImageLoader.loadResource(R.mipmap.maotime_lazy, emptyImage)
                } else {
                    emptyAge.visibility = View.VISIBLE
                    uploadPhoto.visibility = View.VISIBLE
                    emptyTips.text = "一切有猫的日子都值得珍藏"
                    emptyAge.text = age
                    coroutineImageLoader.loadResource(R.mipmap.cat_time_empty, emptyImage)
                    uploadPhoto.setPressAlphaDefault()
                    // Only the owner view gets an upload button wired to SelectPhotoClick.
                    uploadPhoto.setClickListenerWithDefaults(SelectPhotoClick(this@TimelineFragment))
                }
            } else {
                emptyLayout.visibility = View.GONE
            }
        })

        momentRepository?.loadState?.observe(this, Observer {
            mDorleVikAdapter.setLoadState(it)
            // Every state is passed to the adapter, and a failure also shows a toast with the
            // message, or an empty text when there is none.
            if (it.state == LoadState.FAILED) {
                (activity as? BaseActivity)?.showToastDefault(it.message ?: "")
            }
        })
        // Starts the first load for the new Listing.
        momentRepository?.refresh?.invoke()
    }

    companion object {
        const val KEY_PET_ID = "pet_id"
        /**
         * Request code shared by all photo-review launches and checked in onActivityResult.
         */
        const val CAT_TIME_REQUEST = 1001
    }
}
