/*
 * Shares an image file to WeChat. shareStickerToWeChat wraps the file and a path in mutable refs.
 * shareToWeChat compresses a large non-GIF file again and again, updating both refs, then builds a
 * send intent for the final path. The GIF check decodes only the image bounds, and it reads the
 * activity's imagePath rather than the wrapped file. Both activity launches run on the main
 * dispatcher.
 */
package app.retouch

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.netease.meowcam.ui.retouch.ShareStickerActivity
import app.log.suspendCompress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.File

suspend fun shareToWeChat(activity: ShareStickerActivity, bitmapFile: Ref.ObjectRef<File>, compressPath: Ref.ObjectRef<String>) {
    // 非gif图片大于500KB时反复压缩
    val isGif = bitmapFile.element.exists() && BitmapFactory.Options().also {
        it.inJustDecodeBounds = true
        BitmapFactory.decodeFile(activity.imagePath, it)
    }.outMimeType?.contains("gif") == true
    // The loop runs until the file is at most 512,000 bytes or no longer exists. For example, a
    // 900 KB file compressed to 600 KB goes around once more.
    while (!isGif
            && bitmapFile.element.exists()
            && bitmapFile.element.length() > 1024 * 500) {
        val filePath = bitmapFile.element.path
        compressPath.element = suspendCompress(activity, filePath)
        bitmapFile.element = File(compressPath.element)
    }

    // An empty path, whether passed in or returned by compression, ends the call without sharing
    // anything.
    if (compressPath.element.isEmpty()) {
        return
    }
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "image/*"
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val picFile = File(compressPath.element)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val contentUri = FileProvider.getUriForFile(activity,
                "com.netease.meowcam.fileProvider",
                picFile)
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile))
    }
    intent.setPackage("com.tencent.mm")
    intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")

    withContext(Dispatchers.Main) {
        // When WeChat has a launcher activity, that activity is started first and the share intent
        // right after it.
        val launchIntent = activity.packageManager?.getLaunchIntentForPackage("com.tencent.mm")
        if (launchIntent != null) {
            activity.startActivity(launchIntent)
        }
        activity.startActivity(intent)
    }
}

/**
 * Shares the emoji file to WeChat (shareToWeChat), recompressing a large still picture first; path
 * is what is shared when no recompression is needed.
 */
suspend fun shareStickerToWeChat(activity: ShareStickerActivity, file: File, path: String) {
    val bitmapFile = Ref.ObjectRef<File>()
    bitmapFile.element = file
    val compressPath = Ref.ObjectRef<String>()
    compressPath.element = path
    shareToWeChat(activity, bitmapFile, compressPath)
}
