/*
 * Process-wide holder for the application instance and the activity list that ActivityTracker
 * fills.
 */
package app.di

import android.annotation.SuppressLint
import android.app.Activity
import com.netease.meowcam.MeowCamApp
import java.util.ArrayList

@SuppressLint("StaticFieldLeak")
object AppHolder {
	lateinit var app : MeowCamApp
	val activities = ArrayList<Activity>()
	
	val topActivity : Activity?
		get() {
			// The last element is the most recently created live activity; null when the list is
			// empty.
			return if(activities.isNullOrEmpty()) null else activities[activities.size - 1]
		}
}
