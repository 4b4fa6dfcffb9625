package app.dorlevik.home

/**
 * The home screen's top-level tabs. The ordinals are what TabChangeObserver and the setting click
 * report on (0 cat time, 1 discussion, 2 topic); the pager holds them as pages 2, 1 and 0.
 */
enum class HomeTab(val page: Int) {
    DORLEVIK(2),
    DISCUSSION(1),
    TOPIC(0);

    companion object {
        fun ofPage(page: Int): HomeTab = values().firstOrNull { it.page == page } ?: DORLEVIK
    }
}

/**
 * The names the page listener uses for the tabs.
 */
object HomePage {
    @JvmField
    val DORLEVIK = HomeTab.DORLEVIK

    @JvmField
    val DISCUSSION = HomeTab.DISCUSSION

    @JvmField
    val TOPIC = HomeTab.TOPIC
}

/**
 * A one-entry event parameter map, typed as the analytics calls take it.
 */
internal fun singletonEventParams(key: String, value: Any): Map<String, Any> =
    java.util.Collections.singletonMap(key, value)
