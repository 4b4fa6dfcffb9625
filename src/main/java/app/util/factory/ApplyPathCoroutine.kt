/*
 * Runs on the main thread once clipping returns: closes the loading dialog, then either shows a
 * failure toast or stores and plays the clipped path.
 */
package app.util.factory

import kotlin.jvm.internal.Ref

class ApplyPathCoroutine(
    private val owner: ClipVideoCoroutine2,
    private val clipVideoPath: Ref.ObjectRef<String>
) {
    fun apply(){
        owner.dialogRef.element.dismiss()
        if (clipVideoPath.element == null) {
            owner.activity.showToastDefault("视频裁剪失败")
        } else {
            owner.activity.clipPath = clipVideoPath.element
            owner.activity.playClipped()
        }
    }
}
