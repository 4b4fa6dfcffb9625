/*
 * Pairs an index with an optional path that defaults to null.
 */
package app.database.model

data class VideoThumbInfo(
    val path: String?= null,
    val index: Int
)
