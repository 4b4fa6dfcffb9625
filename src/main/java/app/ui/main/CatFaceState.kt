/*
 * Mutable holder extending BaseViewModel for detected cat faces: the list, selected index, counts,
 * mirroring and a completion callback.
 */
package app.ui.main

import app.base.BaseViewModel
import com.netease.mape.CatFaceData

class CatFaceState : BaseViewModel() {
    var onDone: (() -> Unit)? = null
    var faces: List<CatFaceData>? = null
    var selectedIndex: Int = 0
    var faceCount: Int = 0
    var hasFaces: Boolean = false
    var maxFaces: Int = 0
    var mirrored: Boolean = false
}
