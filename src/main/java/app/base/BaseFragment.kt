/*
 * Base fragment that gets its fields from Dagger in onAttach, owns a main-thread coroutine scope
 * that is cancelled on detach, and offers helpers for loading dialogs, toasts, keyboard hiding and
 * analytics events. onAttach must run before any toast helper, because it creates mToaster and
 * gives imageLoader its fragment reference. onDestroyView calls the onReleaseResources hook so
 * subclasses can free their resources.
 */
package app.base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.netease.meowcam.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import app.dialog.LoadingDialog
import app.log.ImageLoader
import app.log.Logger
import com.umeng.analytics.MobclickAgent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

open class BaseFragment : Fragment(), HasAndroidInjector {
     /**
      * Parent of every coroutine launched through scope, so cancelling it in onDetach also drops
      * any pending postDelayed block.
      */
     val job = Job()
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Set in onAttach, so calling a toast helper before attach throws because the lateinit is
     * unset.
     */
    lateinit var mToaster: Toaster

    var loadingDialog: LoadingDialog? = null

    /**
     * Dismisses any dialog still held before showing a new one, so this field tracks at most one
     * dialog; does nothing when the fragment has no activity.
     */
    fun showLoadingDialog(topHeight: Int = 0) {
        Logger.logInfo("showLoadingDialog")
        activity?.let {
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog(it, topHeight).apply { show() }
        }
    }

    fun showErrorToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.showToast(message, R.drawable.ic_tips_fail, duration)
    }

    fun showSuccessToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.showToast(message, R.drawable.ic_tips_succeed, duration)
    }

     /**
      * The reference is kept after dismissing; a later showLoadingDialog dismisses it again before
      * replacing it.
      */
     fun dismissLoadingDialog() {
        Logger.logInfo("dismissLoadingDialog : $loadingDialog")
        loadingDialog?.dismiss()
    }

    /**
     * Asks child BaseFragments recursively; the base returns true only when some descendant's
     * override does, and returns false when the fragment is not added.
     */
    open fun isChildLoading(): Boolean {
        if (!isAdded) return false
        return childFragmentManager.fragments.any { it is BaseFragment && it.isChildLoading() }
    }

    /**
     * Hook called from onDestroyView after super.
     */
    open fun onReleaseResources() {
        // Do nothing...
    }

    open override fun androidInjector(): AndroidInjector<Any> = androidInjector

    fun viewModelFactory() = viewModelFactory

    fun imageLoader() = imageLoader

    fun hideKeyboard(view: EditText?) {
        view?.context?.let { context ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            }
        }
    }

    /**
     * A delay of zero or less runs block at once on the caller's thread; otherwise block runs on
     * the main thread after the delay, or never if job is cancelled first.
     */
    fun postDelayed(delayMillis: Long, block: () -> Unit) {
        if (delayMillis <= 0) {
            block()
        } else {
            scope.launch {
                delay(delayMillis)
                block()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        onReleaseResources()
    }

     /**
      * Runs action only when the lifecycle is RESUMED or later; in any other state the action is
      * dropped, not queued.
      */
     fun runWhenResumed(action: () -> Unit) {
        lifecycle.takeIf { it.currentState.isAtLeast(Lifecycle.State.RESUMED) }?.run { action() }
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so imageLoader, read two lines below, is already
        // set when this method uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // A weak reference lets the loader reach the fragment without holding it.
        imageLoader.fragmentRef = WeakReference(this)
        mToaster = DefaultToaster(activity!!)
    }


    fun showToastWithDefaults(message: String) = showToast(message)

    /**
     * Logs an analytics event and hands it to Umeng, with the screen's activity as context.
     */
    fun reportEvent(eventId: String, vararg params: Pair<String, Any?>) {
        // A later pair with the same key overwrites an earlier one, e.g. ("a", 1) then ("a", 2)
        // sends a=2; the event is logged even with no activity but sent only when one exists.
        val map = HashMap<String, Any?>()
        params.forEach { map[it.first] = it.second }
        Logger.logInfo("[report event] eventId $eventId params $map")
        activity?.let { MobclickAgent.onEventObject(it, eventId, map) }
    }

    /**
     * No icon is passed, so res stays null and DefaultToaster hides the icon view.
     */
    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.showToast(message, duration = duration)
    }

    override fun onDetach() {
        super.onDetach()
        // A cancelled Job stays cancelled, so after this call nothing launched through scope will
        // run, even if the fragment is attached again.
        job.cancel()
    }

}
