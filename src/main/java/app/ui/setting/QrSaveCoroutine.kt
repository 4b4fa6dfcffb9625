/*
 * A suspend block that shows the QR-code-saved toast on the activity reached through the
 * SaveQrCodeTask's listener; it does not use its scope argument.
 */
package app.ui.setting

import com.netease.meowcam.R
import kotlinx.coroutines.CoroutineScope

class QrSaveCoroutine(
    private val parentHolder: SaveQrCodeTask
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = parentHolder.listener.activity
        activity.showToast(activity.getString(R.string.qr_code_save_success))
    }
}
