/*
 * Saves the bundled group QR image to a .jpg file in the app's save directory and asks the media
 * scanner to index it. The scan callback then launches QrSaveCoroutine on the activity's scope.
 * run blocks on Glide's synchronous get, so it must run off the main thread, as
 * QrCodeClickListener does.
 */
package app.ui.setting

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import app.util.common.saveBitmap as saveBitmapDefault
import app.log.MediaScanCallback
import app.net.StoragePaths
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.netease.meowcam.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.launch
import java.io.File

class SaveQrCodeTask(val listener: QrCodeClickListener) {
    suspend fun run(){
        val target = File("${StoragePaths.getSaveDir()}${File.separator}群聊二维码.jpg")
        val activity = listener.activity
        val builder = Glide.with(activity).asBitmap().load(R.mipmap.group_qr_code_0205)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        builder.apply(RequestOptions().transform(RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)))
        // Loads the bundled QR code synchronously; null when loading fails
        val bitmap: Bitmap? = try {
            builder.submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A failed load leaves bitmap null; it is still passed to saveBitmapDefault, and the media
        // scan below still runs.
        saveBitmapDefault(bitmap, target)
        val list = listOf(target)
        val list2 = list.map {
            it.absolutePath
        }
        MediaScannerConnection.scanFile(activity, list2.toTypedArray(), null, MediaScanCallback(::onScanned))
    }

    private fun onScanned(){
        listener.activity.scope.launch {
            QrSaveCoroutine(this@SaveQrCodeTask).invoke(this)
        }
    }

}
