/*
 * Holds the requested storage permission list and one shared, mutable pending permission request.
 */
package app.crop.ui

import android.Manifest
import permissions.dispatcher.GrantableRequest

object Permissions {


    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    var permissionCallback: GrantableRequest? = null
}
