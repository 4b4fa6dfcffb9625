package app.retouch

import kotlinx.coroutines.CoroutineScope

class SaveOriginEmojiCoroutine(val parent: SaveOriginEmojiJob) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Completion marks the save button as done (SaveOriginDoneAction).
        parent.onSaved()
    }
}
