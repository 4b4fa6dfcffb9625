/*
 * Bottom-sheet dialog fragment base that injects itself through Dagger in onAttach, creates a
 * toaster bound to its host activity, and exposes a dismiss callback and a view-destroyed hook.
 * show is skipped once the manager's state is saved, because committing then would throw.
 */
package app.base

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * 对话框Fragment基类,注入ViewModelFactory方便使用ViewModel，实现HasAndroidInjector方便使用Dagger
 */
open class BaseDialogFragment : BottomSheetDialogFragment(), HasAndroidInjector {

    /**
     * dagger注入的AndroidInjector
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * dagger注入的ViewModelFactory
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Toast提示框
     */
    lateinit var mToaster: Toaster

    /**
     * 消失后进行的处理
     */
    var onDismissCallback: () -> Unit = {}

    /**
     * 在依附到一个Activity前需要dagger注入
     */
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any
        // attach-time work uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // activity is available only after super.onAttach, so this line must follow it; the !!
        // throws if the host is not attached.
        mToaster = DefaultToaster(activity!!)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    fun viewModelFactory() = viewModelFactory

    /**
     * FragmentManager已保存状态时不显示对话框
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            return
        }
        super.show(manager, tag)
    }

    /**
     * 对话框消失时先完成dismiss，再调用[onDismissCallback]
     */
    override fun onDismiss(dialog: DialogInterface) {
        // DialogFragment finishes the dismiss unless its view is already destroyed.
        super.onDismiss(dialog)
        // The callback runs on every dismiss, after the superclass has handled it.
        onDismissCallback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The hook runs after the view hierarchy has been torn down.
        onViewDestroyedHook()
    }

    /**
     * DialogFragment视图销毁时的回调，子类可重写
     */
    open fun onViewDestroyedHook() {
    }

    /**
     * 弹出一个Toast提示
     * @param message Toast内容
     * @param duration Toast显示时长
     */
    fun showToast(message: String, duration: Int) {
        mToaster.showToast(message, null, duration)
    }

}
