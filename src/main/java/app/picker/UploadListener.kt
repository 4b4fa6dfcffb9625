/*
 * Declares no members; upload takes one as an optional argument and does not call it.
 */
package app.picker

interface UploadListener {
}
