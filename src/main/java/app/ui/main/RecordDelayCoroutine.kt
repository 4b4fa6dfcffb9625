/*
 * Waits 200 ms, then starts an immediate recording through the permission check.
 */
package app.ui.main

import kotlinx.coroutines.delay

suspend fun RecordingPermissionCheck.recordAfterDelay() {
    delay(200)
    activity.recordVideoWithPermissionCheck(immediately = true, duration = 0L)
}
