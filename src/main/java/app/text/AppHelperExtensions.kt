/*
 * Both forms pass the activity as receiver. The shorter one builds the name from the id, so id 42
 * becomes "findCachedViewById(42)".
 */
package app.text

import com.netease.meowcam.ui.main.MainActivity

/*
 * AppHelper.setActivityViewVisibility in the extension form camera's callers use
 * (activity.setActivityViewVisibility(id, visibility)).
 */

fun MainActivity.setActivityViewVisibility(id: Int, visibility: Int) =
    AppHelper.setActivityViewVisibility(this, id, "findCachedViewById($id)", visibility)

fun MainActivity.setActivityViewVisibility(id: Int, name: String, visibility: Int) =
    AppHelper.setActivityViewVisibility(this, id, name, visibility)
