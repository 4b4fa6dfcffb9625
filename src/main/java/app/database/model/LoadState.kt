/*
 * Lists the five states that a LoadResult can report.
 */
package app.database.model

enum class LoadState {
    LOADING,
    FAILED,
    LOADED,
    NO_MORE,
    RETRY
}
