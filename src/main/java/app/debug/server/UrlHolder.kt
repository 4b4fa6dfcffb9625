package app.debug.server

object UrlHolder {
	/**
	 * Stays null until the confirm button in ServerSelectDialog sets it.
	 */
	var baseUrl: String? = null
}
