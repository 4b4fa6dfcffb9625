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

        /**
         * The shared player, made on first use; creation is serialized on SoundPlayerConfig.
         */
        fun getInstance(context: Context): SoundPlayer =
            instance ?: synchronized(SoundPlayerConfig::class.java) {
                instance ?: SoundPlayer(context.applicationContext).also { instance = it }
            }
    }

    /**
     * The lock that creation of the shared player holds.
     */
    object SoundPlayerConfig

    var soundPool: SoundPool? = null
    var soundId: Int = 0
}
