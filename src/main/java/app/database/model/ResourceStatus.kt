package app.database.model

/**
 * Resource has a factory for each state: success, error and loading.
 */
enum class ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
