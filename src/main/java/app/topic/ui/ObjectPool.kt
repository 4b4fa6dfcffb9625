package app.topic.ui

class ObjectPool<T>(maxPoolSize: Int) {
    init {
        // A size of zero or less throws IllegalArgumentException at construction.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }

    val items: Array<Any?> = arrayOfNulls(maxPoolSize)
    var size = 0
}
