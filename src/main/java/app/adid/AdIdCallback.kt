/*
 * Callback with one method through which an advertising-id lookup reports its result.
 */
package app.adid

/**
 * Receives the advertising id once it is known: the Google advertising id, else the OAID; null
 * when neither can be had.
 */
interface AdIdCallback {
    fun onResult(adId: String?)
}
