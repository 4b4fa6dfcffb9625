/*
 * ApiException variant whose constructor takes code before message.
 */
package app.net

class CodedApiException(code: Int, message: String) : ApiException(message, code)
