/*
 * Single-method callback taking an Intent, callable as a lambda through fun interface.
 */
package app.dorlevik.home

import android.content.Intent

fun interface IntentConsumer {
  fun accept(intent: Intent)
}
