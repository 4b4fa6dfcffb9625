/*
 * Describes a load outcome as a LoadState plus an optional message. The private constructor leaves
 * the companion as the only way to build one.
 */
package app.database.model

class LoadResult private constructor(val state: LoadState, val message: String? = null) {
    companion object {
        val retry: LoadResult = LoadResult(LoadState.RETRY)
        val loading: LoadResult = LoadResult(LoadState.LOADING)
        val loaded: LoadResult = LoadResult(LoadState.LOADED)
        val noMore: LoadResult = LoadResult(LoadState.NO_MORE)
        /**
         * Only FAILED carries a message, and each call makes a new instance.
         */
        fun failed(msg: String?): LoadResult {
            return LoadResult(LoadState.FAILED, msg)
        }
    }
}
