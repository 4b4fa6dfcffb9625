/*
 * Shows a paged, scrollable list of follow requests with an empty or error placeholder in its
 * place when there is nothing to show. onCreate builds the adapter and click handlers, then, only
 * when a login session exists, asks the view model for a Listing and observes its paged list, load
 * state and empty state before triggering the first load. Those observers and the click actions
 * call back into showEmptyView, loadFollowApplies and updateFooter. Without a session the
 * placeholder is shown and no listing is created.
 */
package com.netease.meowcam.ui.im

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.widget.EmptyView
import app.base.BaseActivity
import app.chat.FollowApplyAdapter
import app.chat.FollowApplyClickAction
import app.chat.FollowApplyErrorObserver
import app.chat.FollowApplyListObserver
import app.chat.FollowApplyScrollListener
import app.chat.FollowApplyToggleObserver
import app.chat.FollowApplyViewModel
import app.chat.CallbackInvokingObserver
import app.chat.FinishActivityOnClickListener
import app.chat.ReloadFollowApplyAction
import app.net.Session
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import kotlinx.android.synthetic.main.activity_follow_apply_list.*
import unnamed.FollowApplyClickListener

class FollowApplyListActivity : BaseActivity() {

    lateinit var followApplyAdapter: FollowApplyAdapter
    lateinit var viewModel: FollowApplyViewModel
    /**
     * Stays null when onCreate returns early for a missing session, so later reloads must go
     * through safe calls.
     */
    var listing: Listing<FollowApply>? = null
    @JvmField
    val recordFollowIds = hashSetOf<String>()
    override fun onBackPressed() {
        // The view model's local requests are deleted after the default back handling runs;
        // viewModel is always set by then because onCreate assigns it before any early return.
        super.onBackPressed()
        viewModel.deleteAllLocalFollowApply()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        // keep the layout stable under the system bars
        window.decorView.apply {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setContentView(R.layout.activity_follow_apply_list)
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(FollowApplyViewModel::class.java)

        // Three click listeners of the same class differ only by the integer passed in, which lets
        // one listener type serve several adapter callbacks.
        followApplyAdapter = FollowApplyAdapter(
            imageLoader,
            FollowApplyClickListener(0, this),
            FollowApplyClickAction(this),
            FollowApplyClickListener(1, this),
            FollowApplyClickListener(2, this)
        )

        followApplyList.apply {
            adapter = followApplyAdapter
            layoutManager = LinearLayoutManager(this@FollowApplyListActivity)
            addOnScrollListener(FollowApplyScrollListener(this, this@FollowApplyListActivity))
        }

        back.setClickListenerWithDefaults(action = FinishActivityOnClickListener(this))
        emptyView.setBtnClickListener(ReloadFollowApplyAction(this))

        // Show empty view if user is not logged in
        if(Session.loginInfo == null){
            showEmptyView(true)
            return
        }

        // Requests are loaded ten per page.
        listing = viewModel.pagedFollowApplies(10)
        listing!!.apply {
            pagedList.observe(this@FollowApplyListActivity, FollowApplyListObserver(this@FollowApplyListActivity))
            loadState.observe(this@FollowApplyListActivity, FollowApplyErrorObserver(this@FollowApplyListActivity))
            emptyState.observe(this@FollowApplyListActivity, FollowApplyToggleObserver(this@FollowApplyListActivity))
            // The first load starts only after all three observers are attached, so its results
            // and errors reach them.
            refresh()
        }
        viewModel.refreshTrigger.observe(
            this@FollowApplyListActivity,
            CallbackInvokingObserver(this@FollowApplyListActivity)
        )
    }

    fun showEmptyView(show: Boolean, fail: Boolean = false) {
        if (show) {
            // The failure variant shows the reload button, which onCreate wired to
            // ReloadFollowApplyAction. The plain empty variant hides it.
            if(fail){
                emptyView.setBtnVisible(true)
                emptyView.setBtnText("刷新")
                emptyView.setTipsText("当前网络不可用，请检查你的网络设置")
                emptyView.setImageSource(R.mipmap.picture_network)
            }else{
                emptyView.setBtnVisible(false)
                emptyView.setTipsText("未有关注申请，过段时间再来看看吧~")
                emptyView.setImageSource(R.drawable.ic_comm_img_noreq)
            }
            emptyView.visibility = View.VISIBLE
            followApplyList.visibility = View.GONE
            
        } else {
            emptyView.visibility = View.GONE
            followApplyList.visibility = View.VISIBLE
        }
    }

    /**
     * Hides (or shows) the empty view and loads the applies again from the first page.
     */
    fun loadFollowApplies(showEmpty: Boolean) {
        showEmptyView(showEmpty)
        // With no listing, because the user was not logged in, this only toggles the views and
        // loads nothing.
        listing?.refresh?.invoke()
    }

    // Hide the footer when all items already fit on screen
    fun updateFooter() {
        val manager = followApplyList.layoutManager as LinearLayoutManager
        val lastPosition = manager.findLastVisibleItemPosition()
        // With 5 adapter items, first visible 0 and last visible 4, everything fits on screen and
        // the footer is hidden. If the last visible item is 3, the footer is shown. A first
        // position of -1, meaning nothing is visible, also passes the <= 0 check.
        if (manager.findFirstVisibleItemPosition() <= 0 && lastPosition >= followApplyAdapter.itemCount - 1) {
            followApplyAdapter.setFooterVisible(false)
            return
        }
        followApplyAdapter.setFooterVisible(true)
    }

    companion object {
        @JvmStatic
        fun getViewModel(activity: FollowApplyListActivity): FollowApplyViewModel = activity.viewModel

        @JvmStatic
        fun showEmptyViewFor(activity: FollowApplyListActivity, show: Boolean, fail: Boolean) {
            activity.showEmptyView(show, fail)
        }
    }
}
