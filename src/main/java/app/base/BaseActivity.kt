/*
 * Base activity that injects its Dagger fields and then offers helpers for toasts, loading
 * dialogs, the keyboard, fragment replacement, and delayed or conditional callbacks. The callbacks
 * run in a main-thread coroutine scope whose SupervisorJob is cancelled in onDestroy, so pending
 * work stops with the activity. onCreate must inject before super.onCreate, and it creates
 * mToaster afterwards, so the toast helpers work only once onCreate has run. onResume keeps the
 * resumed flag and may start photo reorganizing when the application's config flag is set.
 * onBackPressed lets child BaseFragments and subclasses block back navigation.
 */
package app.base

import android.Manifest
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dialog.LoadingDialog
import app.log.ImageLoader
import app.log.Logger
import app.log.getPreference
import com.netease.meowcam.R
import com.netease.meowcam.MeowCamApp
import com.netease.meowcam.ui.album.PhotoReorganizeService
import com.umeng.analytics.MobclickAgent
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import pub.devrel.easypermissions.EasyPermissions

/**
 * Activity的基类，注入ViewModelFactory方便使用ViewModel，实现HasAndroidInjector方便使用Dagger
 */
open class BaseActivity : AppCompatActivity(), HasAndroidInjector {

    /**
     * dagger注入的ViewModelFactory
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * dagger注入的AndroidInjector
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Activity是否可用，即是否已调用[onResume]方法
     */
    @get:JvmName("isResumedByApp")
    var isResumed = false
        /**
         * Only onResume and onPause write this flag, so it is true from onResume until the next
         * onPause.
         */
        private set

    /**
     * 图片加载工具
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Toast提示框
     */
    lateinit var mToaster: Toaster

    /**
     * 加载提示框
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Activity所属的协程的Job引用，方便退出Activity时cancel掉
     */
    private val job: Job = SupervisorJob()

    /**
     * Activity所属的协程的scope，用来launch一个协程
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 用于透传给[replaceFragment]
     */
    fun showFragment(
            fragment: Fragment,
            backStackName: String,
            containerId: Int = R.id.container,
            animate: Boolean = true,
            addToBackStack: Boolean = true) {
        // With the defaults, the fragment goes into R.id.container, is animated, and is added to
        // the back stack.
        replaceFragment(fragment, backStackName, containerId, animate, addToBackStack)
    }

    /**
     * 用于透传给[showToast]
     */
    fun showToastDefault(message: String, duration: Int = 1) {
        showToast(message, duration)
    }

    /**
     * 分享等操作的结果说明，以Toast提示
     */
    fun showDescription(desc: String) {
        showToast(desc, 1)
    }

    /**
     * 用于透传给[Toaster.showToast]
     */
    fun showErrorToast(message: String, duration: Int = 1) {
        // The error, info and success variants differ only in the icon drawable they pass;
        // mToaster is lateinit, so calling any of them before onCreate throws.
        mToaster.showToast(message, com.netease.meowcam.R.drawable.ic_tips_fail, duration)
    }

    /**
     * 用于透传给[Toaster.showToast]
     */
    fun showInfoToast(message: String, duration: Int = 1) {
        mToaster.showToast(message, com.netease.meowcam.R.drawable.ic_tips_inform, duration)
    }

    /**
     * 用于透传给[Toaster.showToast]
     */
    fun showSuccessToast(message: String, duration: Int = 1) {
        mToaster.showToast(message, com.netease.meowcam.R.drawable.ic_tips_succeed, duration)
    }

    /**
     * 等待一个条件满足时执行一个回调
     * @param prediction 条件，当为true时执行回调
     * @param action 要执行的方法
     * @param interval 检查条件的间隔时间
     * @param timeout 条件超时时间，如果超过此时间不执行回调
     * @param delay 等待条件满足之后延迟delay再执行回调
     */
    fun waitUntil(
            prediction: () -> Boolean,
            action: () -> Unit,
            interval: Long = 30L,
            timeout: Long = 10000L,
            delay: Long = 0L
    ): Job {
        // The coroutine runs on Dispatchers.Main, so prediction and action run on the main thread.
        // The returned Job lets the caller stop waiting, and onDestroy cancels it too.
        return scope.launch {
            val startTime = System.currentTimeMillis()
            // The check runs before each sleep and the timeout check runs after it. A condition
            // that is already true fires at once, and at least one check always happens. Example
            // with interval 30 and timeout 100: checks run at about 0, 30, 60 and 90 ms; after the
            // next sleep, 120 ≥ 100 ends the loop.
            while (true) {
                if (prediction()) {
                    // A non-positive delay returns immediately.
                    delay(delay)
                    action()
                    break
                }
                delay(interval)
                if (System.currentTimeMillis() - startTime >= timeout) {
                    break
                }
            }
        }
    }

    /**
     * 延迟执行一个回调，延迟时间不大于0时立即执行
     * @param delayMillis 延迟时间
     * @param action 要执行的方法
     */
    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        // A non-positive delay runs action synchronously on the caller's thread, outside scope, so
        // it is not affected by job cancellation.
        if (delayMillis <= 0L) {
            action()
            return
        }
        // If the activity is destroyed before the delay ends, the action is dropped.
        scope.launch {
            delay(delayMillis)
            action()
        }
    }

    /**
     * 弹出加载提示框，已有的加载提示框会先关闭
     */
    fun showLoadingDialog(topOffset: Int = 0, cancelable: Boolean = false) {
        Logger.logInfo("showLoadingDialog")

        // Dismissing first keeps at most one dialog referenced; otherwise the old dialog would
        // stay on screen with no field pointing to it.
        loadingDialog?.dismiss()

        loadingDialog = LoadingDialog(this, topOffset, cancelable).apply {
            show()
        }
    }

    /**
     * 关闭加载提示框
     */
    fun dismissLoadingDialog() {
        Logger.logInfo("dismissLoadingDialog : $loadingDialog")
        // The field is not cleared, so a later showLoadingDialog dismisses this same instance
        // again before replacing it.
        loadingDialog?.dismiss()
    }

    /**
     * 隐藏输入法
     * @param target 隐藏输入法的源，为null时不做处理
     */
    fun hideKeyboard(target: EditText?) {
        // The system service is taken from the EditText's own context; a null target does nothing.
        target?.context?.run {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                // The window token comes from the EditText, and flags 0 hide the keyboard
                // unconditionally.
                inputMethodManager.hideSoftInputFromWindow(target.applicationWindowToken, 0)
            }
        }
    }

    /**
     * 显示输入法
     */
    fun showKeyboard(edit: EditText) {
        // Focus is requested first so the input method has a focused view to attach to.
        edit.requestFocus()

        val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 启动一个Fragment，与FragmentTransaction的replace类似，但是可以指定是否应该将Fragment加入返回栈
     * @param fragment 要启动的Fragment
     * @param backStackName 返回栈名称
     * @param containerId Fragment所属的容器id
     * @param animate 启动Fragment时是否使用切换动画
     * @param addToBackStack 是否将Fragment加入返回栈
     */
    private fun replaceFragment(
            fragment: Fragment,
            backStackName: String,
            containerId: Int,
            animate: Boolean,
            addToBackStack: Boolean
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animate) {
            // These are the enter, exit, pop-enter and pop-exit animations: the new fragment
            // slides in from the right while the old one slides out left, and a back pop reverses
            // this.
            transaction.setCustomAnimations(
                    com.netease.meowcam.R.anim.activity_slide_in_from_right,
                    com.netease.meowcam.R.anim.activity_slide_out_to_left,
                    com.netease.meowcam.R.anim.activity_slide_in_from_left,
                    com.netease.meowcam.R.anim.activity_slide_out_to_right)
        }
        // Both branches replace and commit; only the first records the transaction under
        // backStackName, so a back press can restore the previous fragment. commit() is
        // asynchronous and throws if the fragment manager state is already saved.
        if (addToBackStack) {
            transaction.replace(containerId, fragment)
            transaction.addToBackStack(backStackName)
            transaction.commit()
        } else {
            transaction.replace(containerId, fragment)
            transaction.commit()
        }
    }

    /**
     * 返回true时表示拦截了返回事件，不调用super.onBackPressed
     */
    open fun isBackIntercepted(): Boolean {
        // Subclasses override this to consume back presses; it is checked after the child
        // fragments in onBackPressed.
        return false
    }

    /**
     * 弹出一个Toast提示
     * @param text Toast内容
     * @param duration Toast显示时长
     */
    fun showToast(text: String, duration: Int = 1) {
        // A null icon gives a plain text toast.
        mToaster.showToast(text, null, duration)
    }

    /**
     * The helpers in static form, as callers outside an activity's own code use them.
     */
    companion object {
        /**
         * Each helper maps a null message to an empty string before forwarding to the instance
         * method.
         */
        @JvmStatic
        fun showToastDefault(activity: BaseActivity, message: String?, duration: Int = 1) =
            activity.showToastDefault(message ?: "", duration)

        @JvmStatic
        fun showErrorToast(activity: BaseActivity, message: String?, duration: Int = 1) =
            activity.showErrorToast(message ?: "", duration)

        @JvmStatic
        fun showSuccessToast(activity: BaseActivity, message: String?, duration: Int = 1) =
            activity.showSuccessToast(message ?: "", duration)

        @JvmStatic
        fun showLoadingDialog(activity: BaseActivity, topOffset: Int = 0, cancelable: Boolean = false) =
            activity.showLoadingDialog(topOffset, cancelable)
    }

    /**
     * Fragments attached to this activity obtain their injector from here.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    fun viewModelFactory() = viewModelFactory

    fun imageLoader() = imageLoader

    /**
     * 重写以适配autosize，屏幕宽度变化时重新换算density
     */
    override fun getResources(): Resources {
        val autosizeConfig = AutoSizeConfig.getInstance()
        // The width is cached in AutoSizeConfig, so density is recomputed only when the pixel
        // width changes, for example on rotation. The conversion treats 375 dp as the full width:
        // on a 1080-pixel-wide screen the density becomes 1080 / 375 = 2.88.
        if (autosizeConfig.screenWidth != super.getResources().displayMetrics.widthPixels) {
            autosizeConfig.screenWidth = super.getResources().displayMetrics.widthPixels
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, true)
        }
        return super.getResources()
    }

    /**
     * 处理返回事件时从后往前判断子fragment是否拦截了返回事件，如果有则不触发返回事件
     */
    override fun onBackPressed() {
        // Fragments are checked newest first; any BaseFragment reporting isChildLoading swallows
        // the back press before the activity's own hook is consulted.
        supportFragmentManager.fragments.asReversed().forEach {
            if (it is BaseFragment && it.isChildLoading()) {
                return
            }
        }
        if (isBackIntercepted()) {
            return
        }
        try {
            // An exception from the default back handling is printed instead of crashing the app.
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在super.onCreate之前进行Dagger注入
        (application as? HasAndroidInjector)?.let {
            val injector = it.androidInjector()
                    ?: throw NullPointerException("${it.javaClass}.androidInjector() returned null")
            // Injection runs before super.onCreate because fragments restored inside
            // super.onCreate may ask this activity's androidInjector for injection. A missing
            // HasAndroidInjector application or a null injector fails fast instead of leaving
            // lateinit fields unset.
            injector.inject(this)
        } ?: throw RuntimeException(
                "${application.javaClass.canonicalName} " +
                        "does not implement ${HasAndroidInjector::class.java.canonicalName}"
        )
        super.onCreate(savedInstanceState)

        // A weak reference lets the image loader reach the activity without keeping it alive.
        imageLoader.activityRef = WeakReference(this)
        // mToaster exists only from here on, after super.onCreate.
        mToaster = DefaultToaster(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels every coroutine launched through scope, including pending waitUntil and
        // postDelayed work.
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false

        // The analytics onPause and onResume calls are paired with the matching lifecycle
        // callbacks.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        isResumed = true

        MobclickAgent.onResume(this)

        // The cast throws if the application is not a MeowCamApp.
        val application = application as MeowCamApp
        val configInited = application.configInited
        // The flag is reset before it is acted on, so each time the application sets configInited
        // to true, at most one resumed activity triggers reorganizing.
        application.configInited = false
        if (configInited) {
            reorganizePhotosIfNeeded()
        }
    }

    /**
     * 开启了自动整理且拥有存储写入权限时，启动照片整理服务
     */
    private fun reorganizePhotosIfNeeded() {
        // Auto reorganizing defaults to off when the preference was never written.
        if (getPreference(this, "photo_auto_reorganize_enable", false)
                && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PhotoReorganizeService.start(this)
        }
    }
}
