/*
 * Re-issues a wrapped request by passing its type and request to the wrapper's helper.
 */
package app.log

suspend fun RetryCoroutine(wrapper: PagingLoader.RequestWrapper) {
    wrapper.helper.runRequest(wrapper.type, wrapper.request)
}
