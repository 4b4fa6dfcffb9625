/*
 * Lets each load type have at most one request in flight and keeps the last failed request of each
 * type for a later retry. A caller starts a request through runIfNotRunning or one of its other
 * names. The loader wraps the request in a RequestWrapper, marks it running and calls every entry
 * point of the callback with that wrapper. The first report goes to recordResult, which frees the
 * type and, on failure, stores the wrapper until retryAllFailed collects it. All per-type state
 * sits in queues, guarded by lock.
 */
package app.log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the paging requests of a boundary callback, at most one at a time per load type, and keeps
 * the last failed request of each type so that it can be retried (the PagingRequestHelper shape).
 * A request ends when it reports on the result it was handed: success frees its type, failure
 * also records it for [retryAllFailed]. Retries run on [scope].
 */
class PagingLoader(private val scope: CoroutineScope) {

    /**
     * The ordinal indexes queues, and that array is sized from values(), so it follows this order
     * and grows with new entries.
     */
    enum class LoadType {
        INITIAL,
        BEFORE,
        AFTER
    }

    /**
     * The name some callers give the load types.
     */
    object RequestType {
        @JvmField
        val INITIAL = LoadType.INITIAL

        @JvmField
        val BEFORE = LoadType.BEFORE

        @JvmField
        val AFTER = LoadType.AFTER
    }

    /**
     * A paging request. Callers implement it under one of the names below, each handed the
     * result to report on; the loader calls them all, and the ones not implemented do nothing.
     */
    interface LoadCallback {
        /**
         * Every entry point has an empty body, so a callback overrides only the one it uses.
         * Overriding two runs the request twice, and only the first report counts.
         */
        fun run(result: LoadResult?) {}
        fun run(result: ResultCallback?) {}
        fun run(result: Callback?) {}
        fun onLoad(result: LoadResult?) {}
        fun onLoad(result: Callback?) {}
        fun onLoad(result: Completion?) {}
        fun onLoadRequested(result: LoadResult?) {}
        fun onItemAtEndLoaded(result: LoadResult?) {}
        fun onItemAtEndLoaded(result: Callback?) {}
        fun onItemAtEndRequested(result: ResultCallback?) {}
        fun loadMore(result: LoadResult?) {}
        fun handleLoadRequest(result: Completion?) {}

        /**
         * Where a request reports how it ended. The other names stand for the same two calls.
         */
        interface LoadResult {
            fun recordSuccess()
            fun recordFailure(throwable: Throwable)

            /**
             * Each alias forwards to one of the two abstract calls, so an implementation only
             * supplies recordSuccess and recordFailure.
             */
            fun onSuccess() = recordSuccess()
            fun success() = recordSuccess()
            fun complete() = recordSuccess()
            fun notifyDone() = recordSuccess()
            fun onFailure(throwable: Throwable) = recordFailure(throwable)
            fun onError(throwable: Throwable) = recordFailure(throwable)
            fun failure(throwable: Throwable) = recordFailure(throwable)
        }

        interface Callback : LoadResult
        interface ResultCallback : LoadResult
        interface Completion : LoadResult
    }

    /**
     * One run of a request; reporting twice has no further effect.
     */
    class RequestWrapper(
        @JvmField val request: LoadCallback,
        @JvmField val helper: PagingLoader,
        @JvmField val type: LoadType
    ) : LoadCallback.Callback, LoadCallback.ResultCallback, LoadCallback.Completion {
        /**
         * Set by the first report, so later reports from this run, success or failure, never reach
         * recordResult.
         */
        private var reported = false

        fun run() {
            // The casts choose the overload. The wrapper is a Callback, a ResultCallback and a
            // Completion at once, so a bare this would make run and onLoad ambiguous, and for
            // onItemAtEndLoaded it would pick the Callback form.
            request.run(this as LoadCallback.LoadResult)
            request.run(this as LoadCallback.ResultCallback)
            request.run(this as LoadCallback.Callback)
            request.onLoad(this as LoadCallback.LoadResult)
            request.onLoad(this as LoadCallback.Callback)
            request.onLoad(this as LoadCallback.Completion)
            request.onLoadRequested(this)
            request.onItemAtEndLoaded(this as LoadCallback.LoadResult)
            request.onItemAtEndLoaded(this as LoadCallback.Callback)
            request.onItemAtEndRequested(this)
            request.loadMore(this)
            request.handleLoadRequest(this)
        }

        override fun recordSuccess() {
            if (!reported) {
                reported = true
                helper.recordResult(this, null)
            }
        }

        override fun recordFailure(throwable: Throwable) {
            if (!reported) {
                reported = true
                helper.recordResult(this, throwable)
            }
        }
    }

    private class RequestQueue {
        var running: RequestWrapper? = null
        var failed: RequestWrapper? = null
    }

    private val lock = Any()

    /**
     * One RequestQueue per LoadType, indexed by ordinal; for example, AFTER uses queues[2].
     */
    private val queues = Array(LoadType.values().size) { RequestQueue() }

    /**
     * Runs the request unless one of the same type is running; returns whether it ran.
     */
    fun runIfNotRunning(loadType: LoadType, callback: LoadCallback): Boolean {
        val wrapper: RequestWrapper
        synchronized(lock) {
            val queue = queues[loadType.ordinal]
            // While a request of this type is running, the new one is refused, its callback never
            // runs and false is returned.
            if (queue.running != null) {
                return false
            }
            wrapper = RequestWrapper(callback, this, loadType)
            queue.running = wrapper
            // Starting a fresh request of this type drops the type's stored failure, so
            // retryAllFailed won't rerun the older request.
            queue.failed = null
        }
        // run is called outside the lock, so the request's own work never holds it and a report
        // from another thread can still take it.
        wrapper.run()
        return true
    }

    // Other names callers start a request by
    fun load(loadType: LoadType, callback: LoadCallback) = runIfNotRunning(loadType, callback)

    fun runRequest(loadType: LoadType, callback: LoadCallback) = runIfNotRunning(loadType, callback)

    fun start(loadType: LoadType, callback: LoadCallback) = runIfNotRunning(loadType, callback)

    /**
     * Starts callback as a new INITIAL request; it neither reads nor clears the stored failures.
     */
    fun retryFailed(callback: LoadCallback) = runIfNotRunning(LoadType.INITIAL, callback)

    /**
     * Runs again every request whose last run failed; returns whether there was any.
     */
    fun retryAllFailed(): Boolean {
        val toRetry = ArrayList<RequestWrapper>()
        // Failures are taken and cleared under the lock, then launched outside it, each handed to
        // RetryCoroutine in its own coroutine on scope.
        synchronized(lock) {
            for (queue in queues) {
                queue.failed?.let { toRetry.add(it) }
                queue.failed = null
            }
        }
        for (failed in toRetry) {
            scope.launch { RetryCoroutine(failed) }
        }
        return toRetry.isNotEmpty()
    }

    internal fun recordResult(wrapper: RequestWrapper, throwable: Throwable?) {
        synchronized(lock) {
            val queue = queues[wrapper.type.ordinal]
            // The identity check stops a report from a wrapper that is no longer the stored run
            // from clearing a newer one; a failure is stored either way.
            if (queue.running === wrapper) {
                queue.running = null
            }
            if (throwable != null) {
                queue.failed = wrapper
            }
        }
    }
}
