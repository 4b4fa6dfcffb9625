/*
 * Wraps an optional value of type T with a status, an optional message and a code. The code stays
 * -1 because no factory sets it.
 */
package app.database.model

data class Resource<out T>(val status: ResourceStatus, val data: T? = null, val message: String? = null, val code: Int = -1) {
    companion object {
        // message is accepted but not passed on; a success carries no message
        fun <T> success(data: T? = null, message: String? = null): Resource<T> {
            return Resource(ResourceStatus.SUCCESS, data, null)
        }

        /**
         * Error keeps both the message and any data passed with it.
         */
        fun <T> error(msg: String?, data: T? = null): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, msg)
        }

        /**
         * Loading keeps any given data but never sets a message.
         */
        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(ResourceStatus.LOADING, data, null)
        }
    }
}
