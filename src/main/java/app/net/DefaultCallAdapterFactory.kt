/*
 * get decides from the method's return type whether to use a body adapter or a response adapter.
 * adapt then enqueues the call inside a suspended coroutine, which the enqueued callback resumes.
 */
package app.net

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Serves the MeowApi methods that return Deferred, started in scope (GlobalScope when null). A Deferred<T> resolves to the body through
 * ApiCallback, and a Deferred<Response<T>> to the whole response through RawApiCallback; both map
 * the envelope's codes. Cancelling the Deferred cancels the HTTP call.
 */
class DefaultCallAdapterFactory(private val scope: CoroutineScope? = null) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit that this factory doesn't handle the type, so Retrofit
        // tries the next registered factory.
        if (getRawType(returnType) != Deferred::class.java) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Deferred return type must be parameterized as Deferred<Foo> or Deferred<out Foo>")
        }
        // getParameterUpperBound reads through a wildcard, so Deferred<out Foo> and Deferred<Foo>
        // both give Foo.
        val responseType = getParameterUpperBound(0, returnType)
        return if (getRawType(responseType) == Response::class.java) {
            if (responseType !is ParameterizedType) {
                throw IllegalStateException("Response must be parameterized as Response<Foo> or Response<out Foo>")
            }
            // The adapter's response type is the inner type; for example, Response<User> gives
            // User, so the converter parses User while the Deferred yields the whole Response.
            ResponseCallAdapter(scope ?: GlobalScope, getParameterUpperBound(0, responseType))
        } else {
            BodyCallAdapter(scope ?: GlobalScope, responseType)
        }
    }

    private class BodyCallAdapter(private val scope: CoroutineScope, private val responseType: Type) : CallAdapter<Any, Deferred<Any>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<Any>): Deferred<Any> =
            scope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
                suspendCancellableCoroutine<Any> { continuation ->
                    continuation.invokeOnCancellation(CallCancelHandler(continuation, call))
                    call.enqueue(ApiCallback(continuation))
                }
            }
    }

    private class ResponseCallAdapter(private val scope: CoroutineScope, private val responseType: Type) : CallAdapter<Any, Deferred<Response<Any>>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<Any>): Deferred<Response<Any>> =
            scope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
                suspendCancellableCoroutine<Response<Any>> { continuation ->
                    continuation.invokeOnCancellation(ResponseCallCancelHandler(continuation, call))
                    call.enqueue(RawApiCallback(continuation))
                }
            }
    }
}
