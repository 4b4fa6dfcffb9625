package app.beauty.eye

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * An effect filter that can be cloned for a second GL context (copy) and that can tell when its
 * current settings leave the image unchanged (isNoOp), so it can be skipped.
 */
interface EffectLayer {
    fun copy(): GPUImageFilter

    val isNoOp: Boolean
}
