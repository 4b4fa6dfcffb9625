/*
 * Builds an animated GIF from a cat photo on the IO dispatcher: the photo is decoded at up to 1080
 * by 1080, checked with hasEnoughCat, and passed with the raw bytes of sourcePath to the
 * generator. The returned buffer is written to a new cache file, and its path goes to onResult on
 * Main; a failed check, a null buffer or any exception gives null instead.
 */
package app.ui.main

import com.netease.mape.MAFommGenerate
import app.net.StoragePaths.createCacheFilePath
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun magicEmoji(
    viewModel: AiViewModel,
    imagePath: String,
    onResult: (String?) -> Unit,
    sourcePath: String,
    onProgress: (Int, Int) -> Unit
) = withContext(Dispatchers.IO) {
    try {
        val bitmap = viewModel.imageLoader.loadBitmapSync(
            context = viewModel.context,
            imagePath,
            1080,
            1080
        )
        if (!viewModel.hasEnoughCat(bitmap)) {
            withContext(Dispatchers.Main) {
                onResult(null)
            }
            return@withContext
        }
        val inputStream = FileInputStream(sourcePath)
        val bs: ByteArray = inputStream.readBytes()
        val buffer = viewModel.maFommGenerate.GetFommAnimateImages(
            bitmap,
            bs,
            object : MAFommGenerate.OnProgressListener {
                override fun onProgressChange(
                    progress: Int,
                    max: Int
                ) {
                    // Each progress update is launched as its own coroutine in the view model's
                    // scope and switched to Main, so the generator does not wait for delivery.
                    viewModel.scope.launch {
                        withContext(Dispatchers.Main) {
                            onProgress(progress, max)
                        }
                    }
                }
            }
        )
        if (buffer == null) {
            withContext(Dispatchers.Main) {
                onResult(null)
            }
            return@withContext
        }
        val outPath = createCacheFilePath(
            viewModel.context,
            "tmp",
            "gif"
        )
        // Creates the cache directory if it is absent, before the file is opened.
        File(outPath).parentFile?.mkdirs()
        val channel = FileOutputStream(File(outPath)).channel
        channel.write(buffer)
        channel.close()
        inputStream.close()
        withContext(Dispatchers.Main) {
            onResult(outPath)
        }
    } catch (e: Exception) {
        // Any exception, such as an I/O error while reading or writing, is printed and reported as
        // a null result on Main.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            onResult(null)
        }
    }
}
