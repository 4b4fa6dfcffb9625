/*
 * Watches camera frames in cat-face mode and decides when to fire the auto-capture callback. It
 * only acts while no capture or save is running and the auto-capture toggle is selected. It
 * samples every 2nd frame, or every 5th while mirrored is set, and hands a bitmap copy to
 * FindCatFaceContinuation. The result callback tracks a signed streak in faceCount and calls
 * onDone once two detections in a row match.
 */
package app.ui.main

import android.graphics.Bitmap
import android.widget.ImageView
import app.init.ViewIds
import com.netease.mape.CatFaceData
import com.netease.meowcam.ui.main.GPUImageVideoView
import com.netease.meowcam.ui.main.MainActivity
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.launch
import java.nio.ByteBuffer

class CatFaceFrameListener(private val activity: MainActivity) : GPUImageVideoView.FrameCallback {
    override fun onFrame(buffer: ByteBuffer, width: Int, height: Int) {
        if (!activity.catFaceMode || activity.capturing || activity.saving) {
            return
        }
        if (!activity.findViewById<ImageView>(ViewIds.autoCapture).isSelected) {
            return
        }
        // hasFaces acts as a busy flag. It is set before a detection is launched and cleared at
        // the end of the callback, so only one detection runs at a time.
        val state = MainActivity.catFaceState(activity)
        if (!state.hasFaces) {
            if (state.mirrored) {
                if (++state.maxFaces < 5) {
                    return
                }
            } else if (++state.selectedIndex < 2) {
                return
            }
            MainActivity.catFaceState(activity).hasFaces = true
            val viewModel = MainActivity.aiViewModel(activity)
            val callback = { newFaces: List<CatFaceData>? ->
                val state = MainActivity.catFaceState(activity)
                // faceCount rises while detections match the previous ones and falls when they change
                var isNewFace = false
                if (newFaces != null) {
                    // With no earlier result, the first detection counts as a match. A null result
                    // always counts as a miss.
                    if (state.faces == null) {
                        isNewFace = true
                    } else if (state.faces!!.size == newFaces.size) {
                        var matchCount = 0
                        for (newFace in newFaces) {
                            val faces = state.faces ?: emptyList()
                            for (oldFace in faces) {
                                // A new face matches when an old face lies within 20 units on each
                                // of left, top, width and height. All new faces must match, and
                                // the counts must be equal.
                                if (abs(newFace.left - oldFace.left) < 20.0f && abs(newFace.top - oldFace.top) < 20.0f && abs(newFace.width - oldFace.width) < 20.0f && abs(newFace.height - oldFace.height) < 20.0f) {
                                    matchCount++
                                    break
                                }
                            }
                        }
                        isNewFace = matchCount == newFaces.size
                    }
                }
                if (isNewFace) {
                    // A match after a run of misses restarts the streak at 0 before adding one,
                    // and a miss does the reverse. Magnitude is capped, so faceCount stays within
                    // -100..100.
                    if (state.faceCount < 0) {
                        state.faceCount = 0
                    }
                    if (abs(state.faceCount) < 100) {
                        state.faceCount++
                    }
                } else {
                    if (state.faceCount > 0) {
                        state.faceCount = 0
                    }
                    if (abs(state.faceCount) < 100) {
                        state.faceCount--
                    }
                }
                state.faces = newFaces
                state.mirrored = state.faceCount <= -10
                if (state.maxFaces >= 5) {
                    state.maxFaces = 0
                }
                if (state.selectedIndex >= 2) {
                    state.selectedIndex = 0
                }
                if (state.faceCount >= 2) {
                    // Example: a first result gives faceCount 1, and a matching second result
                    // gives 2, which fires onDone.
                    state.onDone?.invoke()
                }
                MainActivity.catFaceState(activity).hasFaces = false
            }
            val bitmapRef = Ref.ObjectRef<Bitmap>()
            // copyPixelsFromBuffer needs at least width*height*4 bytes remaining in the buffer for
            // ARGB_8888.
            bitmapRef.element = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmapRef.element.copyPixelsFromBuffer(buffer)
            viewModel.scope.launch { FindCatFaceContinuation(viewModel, bitmapRef, callback).run() }
        }
    }
}
