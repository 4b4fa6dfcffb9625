package app.retouch

import java.io.File

internal class SavePathAction(private val owner: SaveResultObserver, private val file: File) : () -> Unit {
    override fun invoke() {
        val path = file.path
        // The path is stored before the refresh so the holder and the view agree.
        owner.parent.state.pathHolder.path = path
        owner.parent.state.view.refresh(path)
    }
}
