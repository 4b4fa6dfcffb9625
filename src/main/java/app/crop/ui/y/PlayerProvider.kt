/*
 * Holds one process-wide PlayerHolder, which stays null until a caller assigns it.
 */
package app.crop.ui.y

object PlayerProvider {
    var instance: PlayerHolder? = null
}
