/*
 * Chooses which registered player cell of a RecyclerView plays. detect() runs when scrolling comes
 * to rest and once after the first layout. It picks the first entry of players that is at least
 * half visible, releases the previous choice and starts the new one. While the list scrolls,
 * onScrolled releases the chosen cell as soon as it drops below half visible. When the fragment's
 * view lifecycle reaches ON_DESTROY, the chosen player is released and players is emptied, so
 * detect() finds nothing until cells are added again.
 */
package com.netease.meowcam.ui.common.exoplayer

import android.graphics.Rect
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import app.crop.ui.y.PlayerHost

/**
 * Decides which video of a list plays: when the list comes to rest, the first registered player
 * that is at least half on screen plays and the one before it stops. The adapter keeps [players]
 * to the cells on screen. Everything stops when the fragment's view goes away.
 */
class PageListPlayerDetector(
    private val fragment: Fragment,
    private val recyclerView: RecyclerView
) {

    /**
     * The player cells now attached to the list.
     */
    val players: MutableList<PlayerHost> = ArrayList()

    /**
     * The cell chosen to play, or null.
     */
    var playerHost: PlayerHost? = null
        private set

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    detect()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The playing cell stops as soon as it leaves the screen.
                val host = playerHost ?: return
                if (!isVisibleEnough(host)) {
                    host.release()
                    playerHost = null
                }
            }
        })
        // Each new view lifecycle gets its own observer, so the cleanup also runs for a view that
        // is destroyed and created again while the fragment lives.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    playerHost?.release()
                    playerHost = null
                    players.clear()
                }
            })
        }
        // Posting makes the first check wait until the list has laid out its children.
        recyclerView.post { detect() }
    }

    /**
     * Picks the player to run now.
     */
    fun detect() {
        // While the fragment is paused or hidden nothing changes, and the current player is left
        // as it is.
        if (!fragment.isResumed || fragment.isHidden) {
            return
        }
        val target = players.firstOrNull { isVisibleEnough(it) }
        // The comparison is by identity, so when the same cell stays chosen it is neither released
        // nor restarted.
        if (target !== playerHost) {
            playerHost?.release()
            playerHost = target
        }
        if (target != null && !target.isPlaying()) {
            target.play()
        }
    }

    private fun isVisibleEnough(host: PlayerHost): Boolean {
        val view = host.getOwner()
        // isShown is false when any ancestor is hidden; a zero height would otherwise pass the 0
        // >= 0 test below.
        if (!view.isShown || view.height == 0) {
            return false
        }
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) {
            return false
        }
        // A 400px view passes with 200px visible (400 >= 400) and fails with 199.
        return rect.height() * 2 >= view.height
    }
}
