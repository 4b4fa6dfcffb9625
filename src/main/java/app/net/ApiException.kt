/*
 * An Exception whose numeric code travels alongside its message.
 */
package app.net

open class ApiException(msg: String, val code: Int) : Exception(msg)
