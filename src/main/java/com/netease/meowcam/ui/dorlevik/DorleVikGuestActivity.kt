/*
 * Hosts a guest-mode DorleVikFragment in a bare FrameLayout, for the user, name and pet passed by
 * start(). The fragment is added and the view event sent only on a fresh start. After recreation
 * the fragment manager restores the fragment into the same container id. start() writes the extras
 * this activity reads and folds its four label parameters into one "from" value.
 */
package com.netease.meowcam.ui.dorlevik

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.base.BaseActivity
import app.dorlevik.home.DorleVikFragment
import app.init.ViewIds
import app.log.Logger
import com.umeng.analytics.MobclickAgent

/**
 * Someone else's cat time: their pets' timelines ([DorleVikFragment] in guest mode), opened at one
 * pet, with the follow button.
 */
class DorleVikGuestActivity : BaseActivity() {

    /**
     * The owner of the pets shown.
     */
    var mUserId: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container's id must be the one the fragment is placed in, so a restored fragment
        // finds its container again after recreation.
        setContentView(FrameLayout(this).apply { id = ViewIds.container })
        // A missing user id becomes an empty string; the name and the pet id may stay null.
        mUserId = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        val name = intent.getStringExtra(EXTRA_NAME)
        val petId = intent.getStringExtra(EXTRA_PET_ID)
        val from = intent.getStringExtra(EXTRA_FROM) ?: ""
        // Skipped on recreation, which avoids a second fragment and a repeated analytics event.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(ViewIds.container, DorleVikFragment.newGuestInstance(mUserId, name, petId))
                .commit()
            val params = mapOf<String, Any>("path" to from)
            Logger.logInfo("[report event] eventId miao_guest_view params $params")
            MobclickAgent.onEventObject(this, "miao_guest_view", params)
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_NAME = "user_name"
        private const val EXTRA_PET_ID = "pet_id"
        private const val EXTRA_FROM = "from"

        /**
         * Opens [userId]'s cat time at [petId] (the first pet when null). [extraFrom], [tag],
         * [source] and [entryName] are the names callers give the entry label; [entry] is a
         * request code (0: no result wanted).
         */
        @JvmOverloads
        fun start(
            activity: Activity,
            userId: String,
            name: String,
            petId: String? = null,
            entry: Int = 0,
            extraFrom: String = "",
            tag: String = "",
            source: String = "",
            entryName: String = ""
        ) {
            // The first non-empty value wins. For example, ("", "feed", "x", "") gives "feed", and
            // all four empty give "".
            val from = listOf(extraFrom, tag, source, entryName).firstOrNull { it.isNotEmpty() } ?: ""
            val intent = Intent(activity, DorleVikGuestActivity::class.java)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_PET_ID, petId)
                .putExtra(EXTRA_FROM, from)
            if (entry != 0) {
                activity.startActivityForResult(intent, entry)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
