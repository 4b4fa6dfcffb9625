package app.log

/**
 * An event posted on the default EventBus: type says what happened, data carries its value (a
 * String, an Int, a model, or null).
 */
class CommonEvent(@JvmField val type: Int, @JvmField val data: Any?)
