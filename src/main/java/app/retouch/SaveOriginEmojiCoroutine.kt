package app.retouch

import kotlinx.coroutines.CoroutineScope

class SaveOriginEmojiCoroutine(val parent: SaveOriginDoneAction) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Completion is forwarded to the owner three levels up the parent chain.
        parent.parent.parent.onSaved()
    }
}
