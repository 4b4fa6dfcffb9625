package app.topic.ui

class ObjectPool<T>(maxPoolSize: Int) {
    init {
        // A size of zero or less throws IllegalArgumentException at construction.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }

    val items: Array<Any?> = arrayOfNulls(maxPoolSize)
    var size = 0

    /**
     * Takes the most recently recycled instance out of the pool, or null when it is empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun retrieve(): T? {
        if (size <= 0) {
            return null
        }
        val index = size - 1
        val instance = items[index] as T?
        items[index] = null
        size--
        return instance
    }

    /**
     * Puts an instance back; returns false when the pool is full or already holds it.
     */
    fun recycle(instance: T): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                return false
            }
        }
        if (size >= items.size) {
            return false
        }
        items[size] = instance
        size++
        return true
    }

    fun clear() {
        for (i in 0 until size) {
            items[i] = null
        }
        size = 0
    }
}
