/*
 * Handles the loaded sticker bitmap for saving. It picks gif or jpg as the output extension from
 * the temp image's mime type and creates a camera image path with that extension. It then runs
 * SaveOriginEmojiJob in the view model's scope, with SaveOriginDoneAction as the completion step.
 */
package app.retouch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.net.StoragePaths as PathProvider
import java.io.File
import kotlinx.coroutines.launch

class StickerSaveCallback(val shareClick: ShareClickListener) : (Bitmap) -> Unit {

    override fun invoke(it: Bitmap) {
        val activity = shareClick.activity
        val viewModel = activity.mViewModel
        val imagePath = activity.tempImagePath
        val onSaveComplete = SaveOriginDoneAction(this)
        val opt = BitmapFactory.Options()
        // 只解码图片边界，用来读取mime类型
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, opt)
        // Any other or unreadable mime type, a missing file included, falls back to jpg.
        val fileEntension = when (opt.outMimeType?.contains("gif") == true) {
            true -> "gif"
            else -> "jpg"
        }
        val saveFile = File(PathProvider.createCameraImagePath(fileEntension))

        viewModel.scope.launch {
            SaveOriginEmojiJob(viewModel, imagePath, saveFile, onSaveComplete).run()
        }
    }

}
