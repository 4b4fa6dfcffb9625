package app.database.model

/**
 * Only SUCCESS has a factory in Resource; other states need the constructor.
 */
enum class ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
