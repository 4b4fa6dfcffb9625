package app.adid

internal class AdIdCallbackWrapper(private val delegate: AdIdCallback) : AdIdCallback {
	
	override fun onResult(adId: String?) {
		// A blank id falls back to the OAID: null if it was never requested, the value if ready,
		// otherwise wait for it.
		if (adId.isNullOrBlank()) {
			val d = delegate
			if (!OaidProvider.requested) {
				d.onResult(null)
				return
			}
			if (OaidProvider.ready) {
				d.onResult(OaidProvider.oaid)
			} else {
				// Queue the callback until the OAID arrives; deliver now only if it already has
				val queued = synchronized(OaidProvider.lock) {
					// Recheck under the lock so a result dispatched between the two checks is not
					// missed.
					if (!OaidProvider.ready)
						OaidProvider.pendingCallbacks.add(d)
					else
						false
				}
				if (!queued) {
					d.onResult(OaidProvider.oaid)
				}
			}
		} else {
			delegate.onResult(adId)
		}
	}
}
