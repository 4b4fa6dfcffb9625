package app.log

import android.content.Context
import android.media.SoundPool

/**
 * Holds one SoundPool and one sound id. The companion instance stays null until a caller assigns
 * it.
 */
class SoundPlayer(private val context: Context) {

    companion object {
        var instance: SoundPlayer? = null
    }

    private var soundPool: SoundPool? = null
    private var soundId: Int = 0
}
