/*
 * Suspends until condition holds, polling it every interval ms, then waits finalDelay and runs
 * onFinal.
 */
package app.base

import kotlinx.coroutines.delay

internal suspend fun  waitUntilCoroutine(
    condition: () -> Boolean,
    finalDelay: Long,
    onFinal: () -> Unit,
    interval: Long,
    timeout: Long
) {
    val startTime = System.currentTimeMillis()
    while (!condition()) {
        delay(interval)
        val currentTime = System.currentTimeMillis()
        // On timeout the function returns without calling onFinal; the check comes after each
        // delay, so a timeout of 0 still waits one interval.
        if (currentTime - startTime >= timeout) return
    }
    delay(finalDelay)
    onFinal()
}
