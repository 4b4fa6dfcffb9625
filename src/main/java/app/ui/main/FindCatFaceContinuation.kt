/*
 * Runs cat-face detection on a bitmap on the Default dispatcher. Then, on the main thread, it
 * keeps the faces only if they cover enough of the image and passes the result to onResult.
 */
package app.ui.main

import android.graphics.Bitmap
import app.log.logError
import app.log.logInfo
import com.netease.mape.CatFaceData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FindCatFaceContinuation(
    private val viewModel: AiViewModel,
    private val bitmapRef: Ref.ObjectRef<Bitmap>,
    private val onResult: (ArrayList<CatFaceData>?) -> Unit
) {

    suspend fun run() {
        val list = withContext(Dispatchers.Default) {
            viewModel.catFaceDector.GetFaceData(
                bitmapRef.element
            )
        }
        withContext(Dispatchers.Main) {
            val bitmapProporation: Int = bitmapRef.element.run { width * height }
            var faces: ArrayList<CatFaceData>? = null
            if (!list.isNullOrEmpty()) {
                // share of the bitmap covered by the detected faces
                val proportion =
                    list
                        .map { faceData: CatFaceData ->
                            faceData.width * faceData.height.toFloat()
                        }
                        .sum() / bitmapProporation
                // Faces covering under 2% are dropped. For example, 120x150 faces in a 1000x1000
                // bitmap give 18000/1000000 = 0.018, so onResult gets null.
                if (proportion >= 0.02f) {
                    logInfo("[wtf] prop $proportion")
                    faces = list
                } else {
                    logError("[wtf] prop $proportion")
                }
            }
            // onResult is called in every case, with null when there are no faces or their share
            // is too small.
            onResult(faces)
        }
    }
}
