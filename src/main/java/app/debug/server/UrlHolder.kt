package app.debug.server

object UrlHolder {
	/**
	 * The base address picked in ServerSelectDialog. ApiServiceProvider restores it from the
	 * cacheDir/test_host file at start (debug builds); null while none was picked.
	 */
	@JvmField
	var testHost: String? = null

	/**
	 * The same value as testHost, under the name the Kotlin callers read and ServerSelectDialog sets.
	 */
	var baseUrl: String?
		get() = testHost
		set(value) {
			testHost = value
		}
}
