/*
 * Each helper forwards to the member of the same name on BaseActivity or BaseFragment, and the
 * activity toasts turn a null message into an empty string.
 */
package app.base

import android.widget.Toast

/*
 * The screens' toast, loading and wait helpers in top-level form, for callers that import them
 * from app.base.
 */

fun showToastDefault(activity: BaseActivity, message: String?, duration: Int = 1) =
    activity.showToastDefault(message ?: "", duration)

fun showErrorToast(activity: BaseActivity, message: String?, duration: Int = 1) =
    activity.showErrorToast(message ?: "", duration)

fun showSuccessToast(activity: BaseActivity, message: String?, duration: Int = 1) =
    activity.showSuccessToast(message ?: "", duration)

fun showLoadingDialog(activity: BaseActivity, topOffset: Int = 0, cancelable: Boolean = false) =
    activity.showLoadingDialog(topOffset, cancelable)

fun showToast(fragment: BaseFragment, message: String, duration: Int = Toast.LENGTH_LONG) =
    fragment.showToast(message, duration)

/**
 * Passes no duration, so BaseFragment.showToast's own default applies, not the LENGTH_LONG used by
 * showToast above.
 */
fun showToastWithDefaults(fragment: BaseFragment, message: String) = fragment.showToast(message)

/**
 * Runs action once prediction holds (see BaseActivity.waitUntil).
 */
fun BaseActivity.launchWaitUntil(prediction: () -> Boolean, action: () -> Unit) = waitUntil(prediction, action)

/**
 * The one-argument call resolves to BaseActivity's own showToastDefault, not the top-level wrapper
 * above, which takes the activity as its first argument.
 */
fun BaseActivity.showToast(message: String) = showToastDefault(message)
