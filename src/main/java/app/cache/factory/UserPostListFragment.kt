/*
 * Shows one user's posts as a paged notice listing, either on its own or inside a
 * UserCenterGuestFragment. onActivityCreated reads the user id argument, builds the adapter, and
 * sizes the list and empty view by whether that id is the logged-in user's. It then gives both
 * scroll views to the parent's app bar behavior, observes the listing and refreshes it. It also
 * observes the shared user-center data, which feeds updateCounts. showEmptyState switches the
 * empty view between an error retry and a no-posts prompt.
 */
package app.cache.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.chat.NoticeViewModel
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.net.Session
import app.repository.Listing
import app.text.AppHelper
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.R
import com.netease.meowcam.model.Notice
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.widget.EmptyView
import com.netease.meowcam.widget.ScrollRangeBehavior
import com.umeng.analytics.MobclickAgent

class UserPostListFragment : BaseFragment() {
    /**
     * Scoped to the activity through ViewModelProvider, so it is shared with other fragments of
     * the same activity.
     */
    lateinit var viewModel: NoticeViewModel

    /**
     * While this is null, the empty view's retry button does nothing.
     */
    var noticeLiveData: Listing<Notice>? = null

    /**
     * Null before onActivityCreated, so until then updateCounts has no effect.
     */
    var adapter: NoticeAdapter? = null

    /**
     * Stays empty when the argument is missing. It is compared with the logged-in user's id to
     * choose the layout sizing and the empty-state text.
     */
    var userId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(NoticeViewModel::class.java)

        // The default covers a missing key, and the elvis covers a missing arguments bundle.
        userId = arguments?.getString("user_id", "") ?: ""

        adapter = NoticeAdapter(
                imageLoader,
                OpenUserProfileAction(this),
                IgnoreStringAction(),
                OpenPostDetailAction(this),
                IgnoreNoticeAction(),
                EmptyViewMarginAction(this),
                1
        )
        val postList = requireView().findViewById<RecyclerView>(ViewIds.postList)
        val emptyViewContainer = requireView().findViewById<NestedScrollView>(ViewIds.emptyViewContainer)

        postList.adapter = adapter
        postList.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)

        // Another user's posts wrap their content, the own list fills the screen
        if (userId != Session.loginInfo?.userId) {
            (postList.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            (emptyViewContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            (postList.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            (emptyViewContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // The app bar wiring happens only when this fragment is nested in a
        // UserCenterGuestFragment.
        val parent = parentFragment as? UserCenterGuestFragment
        parent?.let {
            val scrollViews = listOf(postList, emptyViewContainer)
            // Checks the parent's userId, not this fragment's. For another user's profile, the
            // parent's ScrollRangeBehavior receives both scroll views.
            if (it.userId != Session.loginInfo?.userId) {
                val appBar = it.requireView().findViewById<AppBarLayout>(ViewIds.appBar)
                val layoutParams = (appBar.layoutParams as CoordinatorLayout.LayoutParams)
                val behavior = layoutParams.behavior as? ScrollRangeBehavior
                behavior?.views = scrollViews
                layoutParams.behavior = behavior
                // The layout params are assigned back so the app bar picks up the updated
                // behavior.
                appBar.layoutParams = layoutParams
            }
        }

        // The listing is kept in a field and queried only once per fragment instance. Later views
        // observe it again and trigger a refresh.
        val firstQuery = noticeLiveData == null
        if (firstQuery) {
            noticeLiveData = viewModel.queryNotices(userId, 1)
        }
        // Binding to viewLifecycleOwner removes these observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        noticeLiveData!!.pagedList.observe(viewLifecycleOwner, NoticeListObserver(this))
        noticeLiveData!!.emptyState.observe(viewLifecycleOwner, EmptyStateObserver(this))
        noticeLiveData!!.loadState.observe(viewLifecycleOwner, NoticeErrorObserver(this))
        // The first query calls refresh(). A recreated view calls the refresh property through
        // ?.invoke, which is skipped when it is null.
        if (firstQuery) {
            noticeLiveData!!.refresh()
        } else {
            noticeLiveData!!.refresh?.invoke()
        }

        // Because the view model is activity-scoped, a user-center result loaded elsewhere in the
        // activity also updates the header counts here.
        viewModel.userCenter.observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                it.data?.let { userCenter ->
                    updateCounts(userCenter.followingNum, userCenter.followerNum)
                }

            }
        })
    }

    /**
     * error only matters when empty is true. Otherwise the container is hidden and the empty view
     * is left as it was.
     */
    fun showEmptyState(empty: Boolean, error: Boolean) {
        val emptyViewContainer = requireView().findViewById<NestedScrollView>(ViewIds.emptyViewContainer)
        if (empty) {
            emptyViewContainer.visibility = View.VISIBLE
            val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
            if (error) {
                emptyView.setTipsText(getString(R.string.chat_error_tips))
                emptyView.setBtnText(getString(R.string.refresh))
                emptyView.setImageSource(R.drawable.ic_comm_imguncommgood)
                emptyView.setBtnVisible(true)
                emptyView.setBtnClickListener {
                    // Retries through the listing's refresh property. If the listing or the
                    // property is null, the click does nothing.
                    noticeLiveData?.refresh?.invoke()
                }
            } else {
                val path: String
                // The path value sent with the analytics event depends on whether the viewer owns
                // this list.
                if (userId == Session.loginInfo?.userId) {
                    emptyView.setTipsText(getString(R.string.never_show_cats))
                    path = "个人中心"
                } else {
                    emptyView.setTipsText(getString(R.string.ta_never_show_cats))
                    path = "个人主页"
                }
                emptyView.setBtnText(getString(R.string.visit_topic))
                emptyView.setImageSource(R.drawable.ic_comm_imgnoshow)
                emptyView.setBtnVisible(true)
                emptyView.setBtnClickListener {
                    val context = activity!!
                    val params = mapOf("path" to path)
                    // The event is logged locally, then sent to MobclickAgent with the same id and
                    // params, and then the home tab opens.
                    AppHelper.logConcatWithMap("[report event] eventId ", "guide_to_topic", " params ", params)
                    MobclickAgent.onEventObject(context, "guide_to_topic", params)
                    HomeActivity.startHomeTab(activity!!)
                }
            }
        } else {
            emptyViewContainer.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nothing is released, so noticeLiveData and the adapter stay in place for the next view.
     */
    override fun onReleaseResources() {
    }

    fun updateCounts(following: Int, follower: Int) {
        adapter?.let {
            // The header shows only when at least one count is non-zero. For example, (0, 0) hides
            // it and (0, 3) shows it.
            val count = follower != 0 || following != 0
            it.showHeader = count
            it.dataObserver?.includeHeader = count
            // The header flags are set before onShowHeader, and the counts before
            // notifyDataSetChanged, so the full rebind uses the new values.
            it.onShowHeader(it.showHeader)
            it.followerCount = follower
            it.followingCount = following
            it.notifyDataSetChanged()
        }
    }
}
