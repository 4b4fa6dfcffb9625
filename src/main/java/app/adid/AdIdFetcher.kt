/*
 * Looks up the advertising id once per process on a background thread and hands it to every caller
 * that queued meanwhile. request registers each callback under lock, starts the OAID lookup on the
 * first call, and starts a daemon thread running run only for the first caller that is not
 * answered from cache. run tries the reflective AdvertisingIdClient call first, then a direct bind
 * to the Play services id service, caches the outcome in prefs, sets initialized and drains
 * pendingCallbacks. Every callback is wrapped in AdIdCallbackWrapper, so a blank id falls back to
 * the OAID.
 */
package app.adid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import com.bun.miitmdid.core.MdidSdkHelper
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

internal class AdIdFetcher(context: Context) : Runnable {
	
	private val contextRef = WeakReference(context)
	
	override fun run() {
		val ctx = contextRef.get() ?: return
		
		var adId: String? = null
		
		// Reflection keeps the ads library optional: a missing class or any thrown error is
		// printed and leaves adId null, sending control to the service path.
		try {
			val clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
			val getAdIdInfoMethod = clazz.getDeclaredMethod("getAdvertisingIdInfo", Context::class.java)
			val adIdInfo = getAdIdInfoMethod.invoke(null, ctx)
			val adIdInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
			val getAdIdMethod = adIdInfoClass.getDeclaredMethod("getId")
			adId = getAdIdMethod.invoke(adIdInfo) as String
			adId = URLEncoder.encode(adId, "UTF-8")
			
			val limitAdTrackingEnabled = adIdInfoClass.getDeclaredMethod("isLimitAdTrackingEnabled").invoke(adIdInfo) as Boolean
			// An empty string counts as blank below, so limited tracking still leads to the
			// service attempt, which also yields null when tracking is limited.
			if (limitAdTrackingEnabled) adId = ""
		} catch (e: Throwable) {
			e.printStackTrace()
		}
		
		if (adId.isNullOrBlank()) {
			val conn = AdIdServiceConnection()
			val intent = Intent("com.google.android.gms.ads.identifier.service.START").apply {
				setPackage("com.google.android.gms")
			}
			var serviceAdId: String? = null
			try {
				// If bindService returns false the block is skipped and adId ends up null.
				if (ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
					val result = try {
						// Blocks this background thread until onServiceConnected puts the binder
						// into the connection's queue.
						val binder = conn.takeBinder()
						val data = Parcel.obtain()
						val reply = Parcel.obtain()
						var id: String? = null
						var limitAdTracking = false
						try {
							data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
							binder.transact(1, data, reply, 0)
							reply.readException()
							id = reply.readString()
							
							data.writeInt(0)
							binder.transact(2, data, reply, 0)
							reply.readException()
							limitAdTracking = reply.readInt() != 0
						} catch (e: Throwable) {
							e.printStackTrace()
						} finally {
							reply.recycle()
							data.recycle()
						}
						// An empty id or limited tracking gives null rather than the id.
						if (TextUtils.isEmpty(id) || limitAdTracking) null else id
					} catch (e: Exception) {
						e.printStackTrace()
						null
					} finally {
						// Unbinding in finally releases the connection whether the transactions
						// succeeded or threw.
						ctx.unbindService(conn)
					}
					serviceAdId = result
				}
			} catch (e: Throwable) {
				// A failed bind or unbind leaves the id unset
			}
			adId = serviceAdId
		}
		
		// prefs is assigned by request before the thread starts; a null adId is stored too, so a
		// later cache read returns null.
		val p = prefs
		if (p != null) {
			val editor = p.edit()
			editor.putString("cached_gaid", adId)
			editor.commit()
		}
		
		// Setting initialized and draining in the same lock that request uses means each caller is
		// either queued before this drain or sees initialized and reads the cache; callbacks run
		// outside the lock.
		val callbackSnapshot = synchronized(lock) {
			initialized = true
			pendingCallbacks.toList().also { pendingCallbacks.clear() }
		}
		callbackSnapshot.forEach { it.onResult(adId) }
	}
	
	/**
	 * One-shot connection: onServiceConnected hands the binder over through a queue of capacity
	 * one and takeBinder waits for it.
	 */
	private class AdIdServiceConnection : ServiceConnection {
		private var bound: Boolean = false
		private val binderQueue = LinkedBlockingQueue<IBinder>(1)
		
		@Throws(InterruptedException::class)
		fun takeBinder(): IBinder {
			// takeBinder may be called only once per connection; a second call throws
			// IllegalStateException.
			check(!bound)
			bound = true
			return binderQueue.take()
		}
		
		override fun onServiceConnected(name: ComponentName, service: IBinder) {
			try {
				binderQueue.put(service)
			} catch (e: Throwable) {
				e.printStackTrace()
			}
		}
		
		override fun onServiceDisconnected(name: ComponentName) {}
	}
	
	companion object {
		var initialized = false
		
		val pendingCallbacks = ArrayList<AdIdCallback>()
		val lock = Any()
		
		var prefs: SharedPreferences? = null

		/**
		 * Keeps a second thread from starting while the first fetch is still running; later
		 * callers only queue.
		 */
		private var started = false

		/**
		 * Asks for the advertising id: the first call starts the OAID lookup (MSA SDK) and the
		 * Google advertising id lookup on a background thread. callback gets the advertising id,
		 * or the OAID when there is none; once known, later calls get the cached value at once.
		 */
		fun request(context: Context, callback: AdIdCallback) {
			val app = context.applicationContext
			if (!OaidProvider.requested) {
				OaidProvider.requested = true
				OaidProvider.appContext = app
				MdidSdkHelper.InitSdk(app, false, OaidProvider.listener)
			}
			val wrapped = AdIdCallbackWrapper(callback)
			// null means the id is already known, true means this caller starts the fetch, false
			// means it only queued behind a running fetch.
			val start = synchronized(lock) {
				if (initialized) {
					null
				} else {
					pendingCallbacks.add(wrapped)
					(!started).also { started = true }
				}
			}
			when (start) {
				// A blank or missing cached value goes through the wrapper to the OAID.
				null -> wrapped.onResult(prefs?.getString("cached_gaid", null))
				true -> {
					if (prefs == null) {
						prefs = app.getSharedPreferences("ad_id", Context.MODE_PRIVATE)
					}
					Thread(AdIdFetcher(app), "ad-id").apply { isDaemon = true }.start()
				}
				else -> Unit
			}
		}
	}
}
