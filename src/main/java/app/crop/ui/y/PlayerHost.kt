/*
 * Contract for a view container that owns, starts and releases video playback.
 */
package app.crop.ui.y

import android.view.ViewGroup

interface PlayerHost {
    fun getOwner(): ViewGroup

    fun isPlaying(): Boolean

    fun play()

    fun release()
}
