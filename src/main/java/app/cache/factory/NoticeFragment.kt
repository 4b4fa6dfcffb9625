/*
 * Shows the notice list. Once the activity exists, the fragment builds a NoticeAdapter and its
 * RecyclerView, then attaches observers to a Listing of notices from the view model. Each page
 * list is announced on the EventBus and handed to the adapter, while failure and empty signals
 * fill the empty-view container with an error or empty message. Recent contact changes reach the
 * adapter through RecentContactObserver.
 */
package app.cache.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.chat.NoticeViewModel
import app.database.model.LoadState
import app.log.CommonEvent
import app.log.Logger
import app.repository.NoopBooleanAction
import app.net.Session
import app.repository.Listing
import com.netease.meowcam.R
import com.netease.meowcam.model.Notice
import com.netease.meowcam.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import unnamed.NoticeClickHandler
import unnamed.OfficialMessageClick

class NoticeFragment : BaseFragment() {

    private lateinit var viewModel: NoticeViewModel

    /**
     * Kept across view recreation, so the query is created only once per fragment instance.
     */
    var noticeSource: Listing<Notice>? = null

    /**
     * Also read by RecentContactObserver, and null before onActivityCreated.
     */
    var adapter: NoticeAdapter? = null

    @JvmField
    val seenIds = HashSet<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(NoticeViewModel::class.java)

        val itemClickListener = OfficialMessageClick(0, this)
        val notificationPanelOpenAction = NoticeClickHandler(0, this)

        val adapter = NoticeAdapter(
            imageLoader,
            itemClickListener,
            { uri -> Logger.logInfo("chat list click item uri $uri") },
            notificationPanelOpenAction,
            NoticeClickHandler(1, this),
            NoopBooleanAction,
            0
        )
        this.adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.chatList).apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            addItemDecoration(FirstItemBottomSpacing(this))
        }

        observeRecentContactList()

        view!!.findViewById<EmptyView>(R.id.emptyView).setBtnClickListener(OfficialMessageClick(1, this))
        // The query is set up once per fragment instance; its observers are attached for each view,
        // then the existing listing is refreshed.
        if (noticeSource == null) {
            val myUserId = Session.loginInfo?.userId ?: ""
            this.noticeSource = viewModel.queryNotices(myUserId, 0)
        }
        noticeSource?.pagedList?.observe(viewLifecycleOwner, Observer {
            // Posts a CommonEvent before each new page list reaches the adapter.
            EventBus.getDefault().post(CommonEvent(14, null))
            this@NoticeFragment.adapter?.submitList(it)
        })
        noticeSource?.loadState?.observe(viewLifecycleOwner, Observer {
            // The error view appears only when the adapter holds at most one item, so a failure
            // after rows have loaded leaves the list in view; for example, an itemCount of 5 skips
            // it.
            if (it.state == LoadState.FAILED && (this@NoticeFragment.adapter?.itemCount ?: 0) <= 1) {
                view!!.findViewById<NestedScrollView>(R.id.emptyViewContainer).visibility = View.VISIBLE
                view!!.findViewById<EmptyView>(R.id.emptyView).setTipsText(getString(R.string.chat_error_tips))
                view!!.findViewById<EmptyView>(R.id.emptyView).setBtnText(getString(R.string.refresh))
                view!!.findViewById<EmptyView>(R.id.emptyView).setRetryVisible(true)
            }
        })
        noticeSource?.emptyState?.observe(viewLifecycleOwner, Observer {
            // Only true changes the view, and false leaves the container as it is.
            if (it) {
                view!!.findViewById<NestedScrollView>(R.id.emptyViewContainer).visibility = View.VISIBLE
                view!!.findViewById<EmptyView>(R.id.emptyView).setTipsText(getString(R.string.chat_empty_tips))
                view!!.findViewById<EmptyView>(R.id.emptyView).setRetryVisible(false)
            }
        })
        // Refreshes after the observers are attached, so the states it produces reach this view's
        // observers.
        noticeSource?.refresh?.invoke()
    }

    private fun observeRecentContactList() {
        // Observed with the fragment as owner rather than viewLifecycleOwner.
        viewModel.recentContact.observe(this, RecentContactObserver(this))
    }
}
