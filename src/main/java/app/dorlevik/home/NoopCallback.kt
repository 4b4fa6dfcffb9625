/*
 * A typed no-op callback for parameters expecting a function.
 */
package app.dorlevik.home

val noopCallback: () -> Unit = {}
