/*
 * A process-wide holder of the ConnectivityManager that answers whether the active network is
 * connected.
 */
package app.log

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a usable network right now.
 */
class NetworkManager private constructor(context: Context) {
    /**
     * The application context is used, so the shared instance holds no Activity.
     */
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * False when there is no active network.
     */
    val isConnected: Boolean
        @SuppressLint("MissingPermission")
        get() = connectivityManager.activeNetworkInfo?.isConnected == true

    companion object {
        @Volatile
        private var instance: NetworkManager? = null

        /**
         * Double-checked locking on the volatile field: only the first call's context is used, and
         * later contexts are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): NetworkManager =
            instance ?: synchronized(this) {
                instance ?: NetworkManager(context).also { instance = it }
            }
    }
}
