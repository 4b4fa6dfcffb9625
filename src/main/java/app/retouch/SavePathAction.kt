package app.retouch

import java.io.File

internal class SavePathAction(private val owner: SaveResultObserver<*>, private val file: File) : () -> Unit {
    override fun invoke() {
        val path = file.path
        // The path is stored before it is handed on, so saving the unchanged photo again reuses it.
        owner.parent.holder.activity.cachedPath = path
        owner.parent.holder.saveCallback.postValue(path)
    }
}
