/*
 * Holds two process-wide mutable strings, valueOne and valueTwo, which any caller can reassign.
 */
package app.log

object Defaults {
    var valueOne: String = ""
    var valueTwo: String = ""
}
