package app.log

/**
 * Only delay reaches IntervalTask; callback is kept as a public property.
 */
class DelayedCallback(val callback: (Any?) -> Unit, startTime: Long, delay: Long) :
    IntervalTask(delay)
