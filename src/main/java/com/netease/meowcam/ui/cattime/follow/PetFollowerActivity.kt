package com.netease.meowcam.ui.cattime.follow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.dorlevik.follow.EmptyErrorObserver
import app.dorlevik.follow.FollowerAdapter
import app.dorlevik.follow.FollowerListObserver
import app.dorlevik.follow.HideEmptyAndRefreshAction
import app.dorlevik.follow.NoFansObserver
import app.dorlevik.follow.OpenFollowerProfileAction
import app.dorlevik.follow.PetFollowerRepository
import app.dorlevik.follow.RemoveFollowerClickAction
import app.net.Session
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import com.netease.meowcam.R
import com.netease.meowcam.model.PetFollower
import com.netease.meowcam.widget.EmptyView
import unnamed.PetFollowerShareHandler

/**
 * A pet's followers ("粉丝"), paged from pet/follower_list. The pet's owner can remove a
 * follower; a tap opens the follower's cat time. The result is RESULT_OK when a follower was
 * removed.
 */
class PetFollowerActivity : BaseActivity() {

    lateinit var mViewModel: PetFollowerRepository

    lateinit var followerAdapter: FollowerAdapter

    lateinit var mListing: Listing<PetFollower>

    val pageSize = 20

    var lastListSize = 0

    var petId: String? = null

    var petName = ""

    /** The pet owner's user id. */
    var userId: String? = null

    /** Set when a follower was removed, so the caller reloads. */
    var isDataChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_pet_follower)
        petId = intent.getStringExtra(EXTRA_PET_ID)
        petName = intent.getStringExtra(EXTRA_PET_NAME).orEmpty()
        userId = intent.getStringExtra(EXTRA_USER_ID)
        mViewModel = ViewModelProvider(this, viewModelFactory).get(PetFollowerRepository::class.java)

        findViewById<TextView>(R.id.title).text = if (petName.isEmpty()) "粉丝" else "${petName}的粉丝"
        findViewById<ImageView>(R.id.back).setClickListenerWithDefaults(action = PetFollowerShareHandler(0, this))
        findViewById<ImageView>(R.id.share).setClickListenerWithDefaults(action = PetFollowerShareHandler(1, this))

        val isOwner = userId != null && userId == Session.loginInfo?.userId
        followerAdapter = FollowerAdapter(imageLoader, isOwner, RemoveFollowerClickAction(this), OpenFollowerProfileAction(this))
        findViewById<RecyclerView>(R.id.followerList).apply {
            layoutManager = LinearLayoutManager(this@PetFollowerActivity)
            adapter = followerAdapter
        }
        findViewById<EmptyView>(R.id.emptyView).setBtnClickListener(HideEmptyAndRefreshAction(this))

        mListing = mViewModel.getFollowers(petId.orEmpty(), pageSize)
        val listObserver = FollowerListObserver(this)
        mListing.pagedList.observe(this, Observer<PagedList<PetFollower>?> { list ->
            list?.let { listObserver.onChanged(it) }
        })
        mListing.emptyState.observe(this, NoFansObserver(this))
        mListing.loadState.observe(this, EmptyErrorObserver(this))
        // The cached rows are shown at once and replaced by the server's first page.
        mListing.refresh()
    }

    fun setEmptyVisible(visible: Boolean) {
        findViewById<EmptyView>(R.id.emptyView).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.followerList).visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun finish() {
        if (isDataChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    companion object {
        private const val EXTRA_PET_ID = "pet_id"
        private const val EXTRA_PET_NAME = "pet_name"
        private const val EXTRA_USER_ID = "user_id"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, petId: String, name: String, userId: String?, requestCode: Int = 0) {
            val intent = Intent(activity, PetFollowerActivity::class.java)
            intent.putExtra(EXTRA_PET_ID, petId)
            intent.putExtra(EXTRA_PET_NAME, name)
            intent.putExtra(EXTRA_USER_ID, userId)
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
