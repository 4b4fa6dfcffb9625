/*
 * Writes the crop view's source bitmap to a cache JPEG, loads that file back into the crop image
 * view, asks the view to crop and save it, and hands the decoded result to the view's completion
 * callback. run does the file write on the Default dispatcher. It then launches main-thread work
 * on the crop model's scope, and that work posts the crop 200 ms later on the view. The result Uri
 * is turned into a file path, decoded, and on success the view's source state is cleared. Each
 * failure path shows a retry toast.
 */
package app.editor.crop

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import app.log.logError
import app.log.logInfo
import app.net.StoragePaths
import app.util.common.saveBitmapDefault
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import com.yalantis.ucrop.callback.BitmapCropCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Reaches the crop view, and the crop model's scope, dialog and toast helpers, only through the
 * attached listener.
 */
class CropSaveJob(val attached: CropConfirmClickListener) {

    /**
     * Returns once the file is written and the main-thread work is launched; the crop result
     * arrives later through the callback.
     */
    suspend fun run() {
        withContext(Dispatchers.Default) {

            val cropView = attached.cropView
            val con = cropView.context

            // 保存bitmap到本地
            val path: String = StoragePaths.createCacheFilePath(con, "crop", "jpg")
            val saveFile = File(path)
            // Creates the cache directory if it is missing, so the write below has a parent
            // folder.
            saveFile.parentFile.mkdirs()
            // sourceBitmap must be set before run is called.
            attached.cropView.sourceBitmap!!.saveBitmapDefault(saveFile)

            attached.cropModel.scope.launch {
                withContext(Dispatchers.Main) {
                    // Uri.fromFile gives a file-scheme Uri, and the same Uri is passed as both
                    // arguments of setImageUri below.
                    val uri = Uri.fromFile(saveFile)
                    logInfo("save uri : " + uri + " file " + saveFile + " exist? " + saveFile.exists())

                    cropView.cropImageView?.setEnableInvalidate(false)
                    cropView.cropImageView?.setImageUri(uri, uri)
                    // postDelayed runs the block on the view's main-thread handler.
                    cropView.cropImageView?.postDelayed({   // 延迟200ms后裁剪保存

                        // 100 is the top of the 0 to 100 JPEG quality range.
                        cropView.cropImageView?.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100,
                            object : BitmapCropCallback {
                                override fun onBitmapCropped(
                                    resultUri: Uri,
                                    offsetX: Int,
                                    offsetY: Int,
                                    imageWidth: Int,
                                    imageHeight: Int
                                ) {
                                    logInfo("onBitmapCropped")
                                    attached.cropModel.dismissLoadingDialog()
                                    // Keeps its initial value if the scheme is neither absent,
                                    // file nor content, or if the query finds no row or column, so
                                    // decoding fails and the toast shows.
                                    var filePath: String? = ""
                                    val scheme = resultUri.scheme
                                    // A scheme-less Uri such as "/data/a.jpg" is read as a plain
                                    // path, the same as file.
                                    if (scheme == null) {
                                        filePath = resultUri.path
                                    } else if (ContentResolver.SCHEME_FILE == scheme) {
                                        filePath = resultUri.path
                                    } else if (ContentResolver.SCHEME_CONTENT == scheme) {
                                        // Asks only for the DATA column; the cursor may be null
                                        // and is closed after the first row is read.
                                        val cursor = con.contentResolver.query(
                                            resultUri,
                                            arrayOf(MediaStore.MediaColumns.DATA), null, null, null
                                        )
                                        if (cursor != null) {
                                            if (cursor.moveToFirst()) {
                                                val index =
                                                    cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                                                if (index > -1) {
                                                    filePath = cursor.getString(index)
                                                }
                                            }
                                            cursor.close()
                                        }
                                    }
                                    // decodeFile returns null when the path cannot be decoded,
                                    // which leads to the toast branch.
                                    val cropBitmap = BitmapFactory.decodeFile(filePath)
                                    if (cropBitmap != null) {
                                        // Must run before sourceBitmap is cleared two lines below.
                                        cropBitmap.density = cropView.sourceBitmap!!.density
                                        // Source state and isCropping are reset before
                                        // onCropComplete runs, so the callback sees the view out
                                        // of crop mode.
                                        cropView.sourceUri = null
                                        cropView.sourceBitmap = null
                                        cropView.isCropping = false
                                        cropView.onCropComplete?.invoke(cropBitmap)
                                    } else {
                                        attached.cropModel.showToastDefault("裁剪失败，请重试")
                                    }
                                }

                                // Like the success path, this dismisses the loading dialog, so it
                                // closes on every outcome.
                                override fun onCropFailure(t: Throwable) {
                                    logError("onCropFailure : $t")
                                    attached.cropModel.dismissLoadingDialog()
                                    attached.cropModel.showToastDefault("裁剪失败，请重试")
                                }
                            })
                    }, 200)
                }
            }
        }
    }

}
