/*
 * Shows a paged list of users read from the local user table by list type and owner, and
 * FollowUserBoundaryCallback2 fetches more from the server when the cached rows run out.
 * onActivityCreated sets things up in order: arguments, the activity-shared view model, adapter,
 * paged list, observers, then a first refresh. Follow results come back through a LiveData made
 * for each click and are written to the user rows.
 */
package app.cat.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.database.model.LoadState
import app.database.model.Resource
import app.database.model.ResourceStatus
import androidx.room.RoomSQLiteQuery
import app.db.dao.UserDaoImpl
import app.db.dao.UserDataSourceFactory
import app.net.Session
import com.netease.meowcam.R
import com.netease.meowcam.model.User
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.widget.EmptyView
import kotlinx.coroutines.launch

/**
 * One page of ShowCatActivity: the users a user follows (list type 0) or its followers (list
 * type 1), paged from user/following_list or user/follower_list into the user table. Rows follow
 * or unfollow; on one's own followers page they remove the follower.
 */
class CatFollowFragment : BaseFragment() {

    var adapter: ShowCatAdapter? = null

    /**
     * Taken from the activity's ViewModelProvider, so all pages of the host activity share one
     * ShowCatViewModel.
     */
    lateinit var viewModel: ShowCatViewModel

    lateinit var boundaryCallback: FollowUserBoundaryCallback2

    private lateinit var pagedList: LiveData<PagedList<User>>

    var userId = ""

    /**
     * 0 for the users the owner follows, 1 for its followers; it is bound as the page column and
     * passed to the boundary callback.
     */
    var listType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cat_follow, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        userId = arguments?.getString(ARG_USER_ID).orEmpty()
        listType = arguments?.getInt(ARG_LIST_TYPE, 0) ?: 0
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ShowCatViewModel::class.java)
        // With no login info the comparison is against null, so self is false.
        val self = userId == Session.loginInfo?.userId
        // Own followers can be removed; every other list follows or unfollows.
        val mode = if (self && listType == 1) 1 else 0
        // The three method references send row taps to openUser, onFollowClick and onRemoveClick
        // below.
        adapter = ShowCatAdapter(imageLoader, false, mode, ::openUser, ::onFollowClick, ::onRemoveClick)
        requireView().findViewById<RecyclerView>(R.id.followList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this picks the fragment's field; inside apply, a bare adapter would be
            // the RecyclerView's own property.
            adapter = this@CatFollowFragment.adapter
        }

        boundaryCallback = FollowUserBoundaryCallback2(viewModel.apiService, viewModel.appDatabase, viewModel.scope, userId, listType, PAGE_SIZE)
        // The cast requires userDao() to return a UserDaoImpl; anything else throws
        // ClassCastException here.
        val dao = viewModel.appDatabase.userDao() as UserDaoImpl
        // With no placeholders the list holds only loaded rows and grows in pages of 20.
        val config = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()
        pagedList = LivePagedListBuilder(usersOf(dao), config)
            .setBoundaryCallback(boundaryCallback)
            .build()
        pagedList.observe(viewLifecycleOwner, FollowListObserver(this))
        boundaryCallback.networkState.observe(viewLifecycleOwner, LoadingStateObserver(this))
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        boundaryCallback.refreshState.observe(viewLifecycleOwner, Observer {
            // Success and failure both stop the spinner; only LOADING keeps it turning.
            if (it.state != LoadState.LOADING) {
                refreshLayout.isRefreshing = false
            }
            // The error view appears only when at most one item is showing: a failed refresh with
            // 0 or 1 items shows it, but with 8 cached items the list stays as it is.
            if (it.state == LoadState.FAILED && (adapter?.itemCount ?: 0) <= 1) {
                showEmptyView(true, true)
            }
        })
        refreshLayout.setOnRefreshListener { boundaryCallback.refreshAction() }
        // Retry hides the empty view first; if the refresh fails again, the observer above shows
        // it once more.
        requireView().findViewById<EmptyView>(R.id.emptyView).setBtnClickListener {
            showEmptyView(false, false)
            boundaryCallback.refreshAction()
        }
        // The cached rows show at once; the first page is fetched again.
        boundaryCallback.refreshAction()
    }

    /** The cached rows of this list, in the order the server sent them. */
    private fun usersOf(dao: UserDaoImpl): UserDataSourceFactory {
        // Placeholder 1 is page, which takes the list type, and placeholder 2 is refUserId, the
        // owner.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE page = ? AND refUserId = ? ORDER BY rowid", 2)
        query.bindLong(1, listType.toLong())
        query.bindString(2, userId)
        return UserDataSourceFactory(dao, query)
    }

    /**
     * Shows or hides the empty view: a failed load offers a retry, an empty list only says so.
     */
    fun showEmptyView(show: Boolean, isError: Boolean) {
        val emptyView = requireView().findViewById<EmptyView>(R.id.emptyView)
        // Hiding returns early and keeps the old texts; each later show sets them again.
        if (!show) {
            emptyView.visibility = View.GONE
            return
        }
        if (isError) {
            emptyView.setTipsText(getString(R.string.chat_error_tips))
            emptyView.setImageSource(R.mipmap.picture_network)
            emptyView.setBtnText(getString(R.string.refresh))
            emptyView.setBtnVisible(true)
        } else {
            emptyView.setTipsText(if (listType == 0) "还没有关注任何人" else "还没有人关注哦")
            emptyView.setImageSource(R.drawable.ic_comm_img_no_follow)
            emptyView.setBtnVisible(false)
        }
        emptyView.visibility = View.VISIBLE
    }

    private fun openUser(id: String) {
        if (id.isNotEmpty()) {
            ChatListActivity.start(requireActivity(), false, id, "关注列表")
        }
    }

    private fun onFollowClick(user: User, follow: Boolean) {
        // Each click gets its own LiveData, handed to the task and observed below, so the results
        // of different clicks stay apart.
        val result = MutableLiveData<Resource<Boolean>>()
        viewModel.scope.launch {
            // true follows through ApiResultTask; false unfollows through ApiResultAltTask.
            if (follow) ApiResultTask(result, viewModel, user.id).execute()
            else ApiResultAltTask(result, viewModel, user.id).execute()
        }
        // LiveData hands its latest value to a newly active observer, so a result set before this
        // observe call still arrives.
        result.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // The cached row gets isFollowed 1 or 0; updateUserFollowStatusDB runs only
                    // when a login id exists.
                    val status = if (follow) 1 else 0
                    viewModel.updateUserDB(user.copy(isFollowed = status))
                    Session.loginInfo?.userId?.let { me -> viewModel.updateUserFollowStatusDB(user.id, me, status) }
                }
                ResourceStatus.ERROR -> showToast(it.message.toString())
                else -> {}
            }
        })
    }

    private fun onRemoveClick(user: User) {
        viewModel.scope.launch {
            try {
                // The row is removed from the database only if the server call returns without
                // throwing.
                viewModel.apiService.removeFollower(user.id).await()
                RemoveUserDbTask(viewModel, user).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(e.message ?: "移除失败")
            }
        }
    }

    companion object {
        private const val ARG_USER_ID = "user_id"
        private const val ARG_LIST_TYPE = "list_type"
        private const val PAGE_SIZE = 20

        /**
         * Arguments travel in a Bundle so they survive recreation of the fragment;
         * onActivityCreated reads them back by the keys above.
         */
        fun newInstance(userId: String, listType: Int) = CatFollowFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_USER_ID, userId)
                putInt(ARG_LIST_TYPE, listType)
            }
        }
    }
}
