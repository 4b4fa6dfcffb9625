/*
 * Shows a bottom-sheet dialog fragment with a confirm button and a cancel button. The factory puts
 * the two button labels into the arguments bundle and stores the callbacks in plain fields.
 * onActivityCreated reads the labels back and wires each button to run its callback and then set
 * dismissSignal to true. An observer on that LiveData, tied to the fragment's lifecycle, performs
 * the actual dismiss, so both buttons close the dialog through the same path.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.BaseDialogFragment
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.meowcam.R

/*
 * 底部确认、取消按钮对话框。
 */
class BottomBtnDialog : BaseDialogFragment() {
    companion object Factory {
        fun newInstance(
            confirmText: String = "确定",
            cancelText: String = "取消",
            onConfirm: (() -> Unit)? = null,
            onCancel: (() -> Unit)? = null
        ): BottomBtnDialog =
            BottomBtnDialog().apply {
                // onActivityCreated reads these same keys back, so renaming a key on one side
                // alone leaves the layout's default button text.
                arguments = Bundle().apply {
                    putString("confirm_text", confirmText)
                    putString("cancel_text", cancelText)
                }
                this.onConfirm = onConfirm
                this.onCancel = onCancel
            }
    }

    /**
     * Either callback may be null, in which case its button only dismisses the dialog.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    /**
     * Both buttons set this to true. LiveData delivers only to active observers, so the dismiss
     * runs once the fragment is at least started.
     */
    private val dismissSignal = MutableLiveData<Boolean>()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // FLAG_FULLSCREEN on the dialog window keeps the status bar hidden while the sheet is
        // shown.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return dialog
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as? View)?.setBackgroundResource(android.R.color.transparent)
        arguments?.getString("confirm_text")?.let { str ->
            requireView().findViewById<TextView>(ViewIds.confirm).text = str
        }

        requireView().findViewById<TextView>(ViewIds.confirm).setPressAlphaDefault()
        requireView().findViewById<TextView>(ViewIds.confirm).setClickListenerWithDefaults {
            onConfirm?.invoke()
            dismissSignal.value = true
        }

        arguments?.getString("cancel_text")?.let { str ->
            requireView().findViewById<TextView>(ViewIds.cancel).text = str
        }

        requireView().findViewById<TextView>(ViewIds.cancel).setPressAlphaDefault()
        requireView().findViewById<TextView>(ViewIds.cancel).setClickListenerWithDefaults {
            onCancel?.invoke()
            dismissSignal.value = true
        }

        // The fragment is the lifecycle owner here, so LiveData removes this observer by itself
        // when the fragment is destroyed.
        dismissSignal.observe(this, Observer {
            if (it == true) {
                dismiss()
            }
        })
    }

    /**
     * attachToRoot is false because the fragment framework attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_common_bottom_btn, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
