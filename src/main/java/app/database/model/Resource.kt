package app.database.model

/**
 * code defaults to -1; success() never sets it, so successes always carry -1.
 */
data class Resource<T>(val status: ResourceStatus, val data: T?, val message: String?,val code:Int= -1) {
    companion object {
        // message is accepted but not passed on; a success carries no message
        fun <T> success(data: T? = null, message: String? = null): Resource<T> {
            return Resource(ResourceStatus.SUCCESS, data, null)
        }
    }
}
