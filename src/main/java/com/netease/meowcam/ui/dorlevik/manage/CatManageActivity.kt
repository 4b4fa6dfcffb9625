/*
 * Shows either the signed-in user's own cats or, for another user id, a PetListFragment that fills
 * the container. In self mode it wires the list and the add button, and refresh observes
 * PetListViewModel.loadPets, switching between the loading dialog, the list and the empty view.
 * Coming back from a profile, or from a successful CatCreateActivity, refreshes again. viewModel
 * and adapter are set only in self mode, so every path that uses them either checks isSelf first
 * or runs only after it.
 */
package com.netease.meowcam.ui.dorlevik.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.database.model.ResourceStatus
import app.dorlevik.petlist.BackClickAction
import app.dorlevik.petlist.ManagePetAdapter
import app.dorlevik.petlist.ManageRefreshAction
import app.dorlevik.petlist.OpenProfileAction
import app.dorlevik.petlist.PetListFragment
import app.dorlevik.petlist.PetListViewModel
import app.dorlevik.petlist.SpaceItemDecoration
import app.log.Logger
import app.net.Session
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import com.netease.meowcam.R
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity
import com.netease.meowcam.widget.EmptyView
import com.umeng.analytics.MobclickAgent

/**
 * A user's cats. For the signed-in user it is the manage list (tap a cat to edit its profile,
 * "添加猫咪" to create one, at most 10); for anyone else it hosts PetListFragment, the read-only
 * list of that user's cats.
 */
class CatManageActivity : BaseActivity() {

    /**
     * A lateinit set only for the signed-in user's own list; reading it in guest mode throws.
     */
    lateinit var viewModel: PetListViewModel

    lateinit var adapter: ManagePetAdapter

    /**
     * Comes from the intent; empty means the signed-in user.
     */
    var userId = ""

    var userName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_cat_manage)
        userId = intent.getStringExtra(EXTRA_USER_ID).orEmpty()
        userName = intent.getStringExtra(EXTRA_USER_NAME)
        // Guest mode returns before viewModel, adapter and refresh are set up.
        if (!isSelf()) {
            // Someone else's cats: the guest list fills the screen.
            findViewById<View>(R.id.content).visibility = View.GONE
            // Added only on a fresh start, not again when the screen is recreated.
            if (savedInstanceState == null) {
                showFragment(PetListFragment().apply {
                    arguments = Bundle().apply {
                        putString("user_id", userId)
                        putString("user_name", userName)
                    }
                }, "pet_list", R.id.container, animate = false, addToBackStack = false)
            }
            return
        }
        viewModel = ViewModelProvider(this, viewModelFactory).get(PetListViewModel::class.java)
        findViewById<ImageView>(R.id.back).setClickListenerWithDefaults(action = BackClickAction(this))
        adapter = ManagePetAdapter(imageLoader, OpenProfileAction(this))
        findViewById<RecyclerView>(R.id.catList).apply {
            layoutManager = LinearLayoutManager(this@CatManageActivity)
            addItemDecoration(SpaceItemDecoration(this@CatManageActivity))
            adapter = this@CatManageActivity.adapter
        }
        findViewById<TextView>(R.id.addCat).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults { addCat() }
        }
        refresh()
    }

    /**
     * True for an empty id or the signed-in user's id; when signed out, only an empty id counts.
     */
    private fun isSelf() = userId.isEmpty() || userId == Session.loginInfo?.userId

    /**
     * Reloads the signed-in user's cats (pet/mine_list).
     */
    fun refresh() {
        // Each call observes the LiveData that loadPets returns, tied to this activity's
        // lifecycle.
        viewModel.loadPets().observe(this, Observer {
            when (it.status) {
                ResourceStatus.LOADING -> showLoadingDialog()
                ResourceStatus.ERROR -> {
                    dismissLoadingDialog()
                    showEmpty(true, getString(R.string.chat_error_tips), getString(R.string.refresh))
                }
                ResourceStatus.SUCCESS -> {
                    dismissLoadingDialog()
                    // The list is replaced wholesale and fully redrawn.
                    adapter.items.clear()
                    adapter.items.addAll(it.data.orEmpty())
                    adapter.notifyDataSetChanged()
                    // With no cats, the empty view offers adding one instead of a retry.
                    if (adapter.items.isEmpty()) {
                        showEmpty(false, "还没有添加猫咪哦~", "添加猫咪")
                    } else {
                        findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.catList).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * failed picks the network image and the retry action; otherwise the cat-time image and the
     * add action are used. The list is hidden in both cases.
     */
    private fun showEmpty(failed: Boolean, tips: String, button: String) {
        findViewById<RecyclerView>(R.id.catList).visibility = View.GONE
        findViewById<EmptyView>(R.id.emptyView).apply {
            setTipsText(tips)
            setImageSource(if (failed) R.mipmap.picture_network else R.mipmap.cat_time_empty)
            setBtnText(button)
            setBtnVisible(true)
            // A failed load offers a retry through ManageRefreshAction; an empty list opens
            // creation through addCat.
            setBtnClickListener(if (failed) ManageRefreshAction(this@CatManageActivity) else { -> addCat() })
            visibility = View.VISIBLE
        }
    }

    private fun addCat() {
        // Counts the cats from the last successful load: with 10 shown, adding is refused with a
        // toast.
        if (adapter.items.size >= 10) {
            showToast(getString(R.string.add_cat_limit))
            return
        }
        val params = mapOf("path" to "猫咪列表页")
        Logger.logInfo("[report event] eventId miao_catadd_click params $params")
        MobclickAgent.onEventObject(this, "miao_catadd_click", params)
        // Answers under REQUEST_CREATE (1003); only RESULT_OK triggers a reload.
        startActivityForResult(Intent(this, CatCreateActivity::class.java).putExtra("from_manage", true), REQUEST_CREATE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1002: back from a cat's profile (OpenProfileAction), which may have changed it
        if (requestCode == 1002 || (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK)) {
            // The guard keeps guest mode, where viewModel and adapter are never set, away from
            // refresh.
            if (isSelf()) refresh()
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_USER_NAME = "user_name"
        private const val REQUEST_CREATE = 1003

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, userId: String, userName: String? = null) {
            val intent = Intent(activity, CatManageActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_USER_NAME, userName)
            activity.startActivity(intent)
        }
    }
}
