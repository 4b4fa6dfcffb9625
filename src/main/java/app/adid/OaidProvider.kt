/*
 * Holds the OAID outcome shared between the SDK listener and AdIdCallbackWrapper. When the SDK
 * calls OnSupport, dispatchResult stores the id, null when unsupported or blank, sets ready and
 * drains pendingCallbacks under lock, then calls them outside it.
 */
package app.adid

import android.content.Context
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier

internal object OaidProvider {
	
	val pendingCallbacks = ArrayList<AdIdCallback>()
	val lock = Any()
	
	var oaid: String? = null
	var ready = false
	
	val listener = object : IIdentifierListener {
		override fun OnSupport(r: Boolean, ids: IdSupplier) {
			if (r && ids.isSupported) {
				dispatchResult(ids.oaid.takeIf { !it.isNullOrBlank() })
			} else {
				dispatchResult(null)
			}
		}
		
		private fun dispatchResult(oaid: String?) {
			val callbacks = synchronized(lock) {
				OaidProvider.oaid = oaid
				ready = true
				pendingCallbacks.toList().also { pendingCallbacks.clear() }
			}
			callbacks.forEach { it.onResult(oaid) }
		}
	}
	
	var appContext: Context? = null
	var requested = false
	
	var unused = false
}
