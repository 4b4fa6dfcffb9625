/*
 * Shows a paged list of the cats one user follows, falling back to the signed-in user when the
 * intent carries no user id. onCreate works out whose list it is, builds the adapter and asks
 * FollowPetRepository for a Listing. It then observes the Listing's paged list, empty state and
 * load state, and only after that calls refresh, so the first page reaches observers that are
 * already attached. Whether the list is one's own decides the title, the adapter's last flag and
 * which empty view appears. start is the entry point for callers, and Java callers get overloads
 * from its defaults.
 */
package com.netease.meowcam.ui.im.follow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.follow.pet.boundary.CloseClickListener
import app.follow.pet.boundary.FailureObserver
import app.follow.pet.boundary.FollowListObserver
import app.follow.pet.boundary.FollowPetRepository
import app.follow.pet.boundary.FollowingPetAdapter
import app.follow.pet.boundary.NoFollowObserver
import app.follow.pet.boundary.PetClickAction
import app.init.ViewIds
import app.net.Session
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowPetInfo

/**
 * The cats a user follows (the signed-in user's by default), paged from pet/following_list. A tap
 * opens the cat's cat time: one's own cat on the home page, any other as a guest.
 */
class FollowingPetActivity : BaseActivity() {

    lateinit var viewModel: FollowPetRepository

    lateinit var mListing: Listing<FollowPetInfo>

    private lateinit var adapter: FollowingPetAdapter

    /**
     * Rows per page passed to the repository for each load.
     */
    val pageSize = 10

    var userId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_following_pet)
        // With nobody signed in, me is empty; an intent with no user id then gives userId "" and
        // self stays true.
        val me = Session.loginInfo?.userId.orEmpty()
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: me
        val userName = intent.getStringExtra(EXTRA_USER_NAME)
        val self = userId == me
        // Example: another user named "小明" gives "小明关注的猫"; one's own list, or a missing name,
        // keeps the generic title.
        findViewById<TextView>(ViewIds.title).text = if (self || userName == null) "关注的猫咪" else "${userName}关注的猫"
        findViewById<ImageView>(ViewIds.back).setClickListenerWithDefaults(action = CloseClickListener(this))

        viewModel = ViewModelProvider(this, viewModelFactory).get(FollowPetRepository::class.java)
        // New-moment badges only make sense on one's own list.
        adapter = FollowingPetAdapter(imageLoader, false, PetClickAction(this), !self)
        findViewById<RecyclerView>(ViewIds.followingPetList).apply {
            layoutManager = LinearLayoutManager(this@FollowingPetActivity)
            adapter = this@FollowingPetActivity.adapter
        }
        // The Listing is built before any observer is attached; the refresh at the end of onCreate
        // starts the first load.
        mListing = viewModel.getFollowingPets(userId, pageSize)
        val listObserver = FollowListObserver(this)
        mListing.pagedList.observe(this, Observer<PagedList<FollowPetInfo>?> { list ->
            list?.let { listObserver.onChanged(it) }
        })
        val noFollowObserver = NoFollowObserver(this)
        // One's own list passes the empty state to NoFollowObserver; another user's list shows the
        // local empty view with third-person text instead.
        mListing.emptyState.observe(this, Observer<Boolean> { if (self) noFollowObserver.onChanged(it) else showNoFollow(it) })
        mListing.loadState.observe(this, FailureObserver(this))
        mListing.refresh()
    }

    /**
     * Acts only on true: it fills in the shared empty view with the other-user tip and image,
     * hides its button and makes it visible.
     */
    private fun showNoFollow(noFollow: Boolean) {
        if (noFollow) {
            findViewById<com.netease.meowcam.widget.EmptyView>(ViewIds.emptyView).apply {
                setTipsText("TA还没有关注任何猫咪")
                setImageSource(R.drawable.ic_comm_img_no_follow)
                setBtnVisible(false)
                visibility = android.view.View.VISIBLE
            }
        }
    }

    /**
     * Gives code that holds the activity access to the private adapter.
     */
    fun getAdapter(): FollowingPetAdapter = adapter

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_USER_NAME = "user_name"

        /**
         * type is the caller's count or kind of list (0 for the signed-in user's own); userId
         * selects another user's list.
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, type: Int, requestCode: Int = 0, userId: String? = null, userName: String? = null) {
            val intent = Intent(activity, FollowingPetActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            // Left out when null, so onCreate falls back to the signed-in user's list.
            userId?.let { intent.putExtra(EXTRA_USER_ID, it) }
            intent.putExtra(EXTRA_USER_NAME, userName)
            // A positive request code starts the activity for a result; the default 0 starts it
            // without one.
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
