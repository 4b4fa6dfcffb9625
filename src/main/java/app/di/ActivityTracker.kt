/*
 * Keeps AppHolder.activities in step with the activity lifecycle, so the list holds only
 * activities that have been created and not yet destroyed, in creation order.
 */
package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {
	override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
		AppHolder.activities.add(activity)
	}
	
	override fun onActivityStarted(activity: Activity) {
	}
	
	override fun onActivityResumed(activity: Activity) {
	}
	
	override fun onActivityPaused(activity: Activity) {
	}
	
	override fun onActivityStopped(activity: Activity) {
	}
	
	override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {
	}
	
	override fun onActivityDestroyed(activity: Activity) {
		// ArrayList.remove drops the first matching entry and does nothing if the activity was
		// never added.
		AppHolder.activities.remove(activity)
	}
}
