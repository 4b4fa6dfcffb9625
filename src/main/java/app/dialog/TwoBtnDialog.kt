/*
 * Builds a dialog with a title, a message, a confirm button and an optional cancel button.
 * Everything is set up in init, so the dialog is complete right after construction. Each button
 * runs its callback and then calls dismiss. show can schedule an automatic dismiss posted on the
 * confirm button. dismiss removes that pending runnable, runs onDismiss and then closes. The
 * Launcher companion builds and shows the dialog in one call.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.init.ViewIds
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

internal class TwoBtnDialog(
    context: Context,
    title: String?,
    message: String? = null,
    cancelable: Boolean,
    confirmText: String? = null,
    onConfirm: (() -> Unit)? = null,
    cancelText: String? = null,
    onCancel: (() -> Unit)? = null,
    showCancel: Boolean = true,

    private val autoDismissMillis: Long = -1L,
    private val onDismiss: (() -> Unit)? = null
) : AppCompatDialog(context, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_common_two_btn)

        // A null title or message sets empty text.
        findViewById<TextView>(ViewIds.dialogTitle)!!.text = title
        findViewById<TextView>(ViewIds.dialogMessage)!!.text = message
        if (TextUtils.isEmpty(null)) {
            findViewById<TextView>(ViewIds.dialogTips)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.dialogTips)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.dialogTips)!!.text = null
        }

        findViewById<TextView>(ViewIds.btnConfirm)!!.text = confirmText
        findViewById<TextView>(ViewIds.btnConfirm)!!.setClickListenerWithDefaults {
            onConfirm?.invoke()
            dismiss()
        }

        // When showCancel is false, the cancel button gets neither text nor a listener.
        if (!showCancel) {
            findViewById<TextView>(ViewIds.btnCancel)!!.gone()
        } else {
            findViewById<TextView>(ViewIds.btnCancel)!!.text = cancelText
            findViewById<TextView>(ViewIds.btnCancel)!!.setClickListenerWithDefaults {
                onCancel?.invoke()
                dismiss()
            }
        }

        setCancelable(cancelable)
    }

    /**
     * Property initializers run in declaration order, so this is set only after the init block.
     * Only show and dismiss read it.
     */
    private val autoDismissRunnable = Runnable { dismiss() }

    override fun show() {
        super.show()
        // Values of zero or less, including the default -1, turn auto-dismiss off. For example,
        // 3000 closes the dialog after three seconds unless it was closed earlier.
        if (autoDismissMillis > 0) {
            findViewById<TextView>(ViewIds.btnConfirm)!!
                .postDelayed(autoDismissRunnable, autoDismissMillis)
        }
    }

    override fun dismiss() {
        // Removing the runnable stops the timer from calling dismiss again after a manual close.
        // onDismiss runs on every call here: from the buttons, from the timer, and from a back-key
        // cancel, since Dialog.cancel calls dismiss.
        findViewById<TextView>(ViewIds.btnConfirm)?.removeCallbacks(autoDismissRunnable)
        onDismiss?.invoke()
        super.dismiss()
    }

    companion object Launcher {
        /**
         * The companion itself, for callers that reach showDialog through it.
         */
        val launcher: Launcher
            get() = this

        /**
         * 显示双按钮弹窗。
         * @param title 标题
         * @param message 提示语，没有时值为空
         * @param confirmText 确认按钮文案
         * @param cancelText 取消按钮文案
         * @param cancelable 默认不可取消
         * @param autoDismissMillis 弹窗时间，小于等于0时表示不会自动消失。
         */
        fun showDialog(
            context: Context,
            title: String?,
            message: String? = null,
            confirmText: String? = null,
            cancelable: Boolean = false,
            onConfirm: (() -> Unit)? = null,
            cancelText: String? = null,
            onCancel: (() -> Unit)? = null,
            showCancel: Boolean = true,
            autoDismissMillis: Long = -1L,
            onDismiss: (() -> Unit)? = null
        ) {
            // Arguments are passed by position in the constructor's order, which differs from this
            // method's order (cancelable comes before confirmText). Reordering either list needs
            // care.
            TwoBtnDialog(
                context,
                title,
                message,
                cancelable,
                confirmText,
                onConfirm,
                cancelText,
                onCancel,
                showCancel,
                autoDismissMillis,
                onDismiss
            ).show()
        }
    }
}
