/*
 * Applies a server config to MainActivity when a Resource in status ordinal 0 arrives, then
 * launches fetchConfigCoroutine with it.
 */
package app.ui.main

import androidx.lifecycle.Observer
import app.database.model.Resource
import com.netease.meowcam.model.ServerConfig
import com.netease.meowcam.ui.main.MainActivity
import kotlinx.coroutines.launch

class ServerConfigListener<T>(val outer: MainActivity.ConfigObserver) : Observer<T> {
    override fun onChanged(t: T) {
        // Any value that is not a Resource throws a ClassCastException here.
        val resource = t as Resource<*>
        if (resource.status.ordinal == 0) {
            // The config is applied first, and the coroutine is then launched on the activity's
            // scope. Any other status is ignored.
            MainActivity.applyServerConfig(outer.outer, resource.data as ServerConfig?)
            outer.outer.scope.launch { fetchConfigCoroutine(resource as Resource<ServerConfig?>) }
        }
    }
}
