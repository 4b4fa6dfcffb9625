/*
 * Waits three seconds, then stores the current time in a preference and runs the follow-appeal
 * check.
 */
package app.dorlevik.home

import app.log.putPreference
import kotlinx.coroutines.delay

suspend fun DorleVikFragment.appealFollowCoroutine(petId: String) {
  delay(3 * 1000L)
  // A missing entry counts as not uploaded, so only an explicit true skips the appeal.
  if (getDorleVikViewModel().uploadedFlags[petId] == true) {
    return
  }
  putPreference(
      activity!!,
      "show_appeal_follow_dialog",
      System.currentTimeMillis()
  )
  checkFollowAppeal()
}
