/*
 * Shows a bottom-sheet tip with an optional title, body text, a confirm button and a close icon,
 * all filled from the fragment arguments "title", "content" and "confirm_text". The window is made
 * fullscreen when the dialog is created, and the views are bound only after the activity exists.
 * Confirm hands the dialog to the onConfirm callback and does not close anything itself. Close
 * goes through requestDismiss, which routes the dismissal through a LiveData signal.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseDialogFragment
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.showOrHide
import com.netease.meowcam.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomTipsDialog: BaseDialogFragment() {

    /**
     * Holds the dismissal request so that dismiss() runs from a lifecycle-aware observer. LiveData
     * delivers the value only while this fragment is at least started.
     */
    private val dismissSignal = MutableLiveData<Boolean>()

    /**
     * Receives this dialog so the caller can dismiss it, for example by calling requestDismiss.
     */
    var onConfirm: ((BottomTipsDialog) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog
            .window
            ?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as? View?)?.setBackgroundResource(android.R.color.transparent)
        val info = arguments
        val title = info?.getString("title")
        // The comparison is true only when a title is present and not empty, so a missing or ""
        // title hides the title view.
        requireView().findViewById<TextView>(ViewIds.title).showOrHide(false == title?.isEmpty())
        requireView().findViewById<TextView>(ViewIds.title).text = title
        requireView().findViewById<TextView>(ViewIds.content).text = info?.getString("content")
        val confirm = requireView().findViewById<QMUIRoundButton>(ViewIds.confirm)
        confirm.text = info?.getString("confirm_text")
        confirm.setPressAlphaDefault()
        confirm.setClickListenerWithDefaults {
            onConfirm?.invoke(this@BottomTipsDialog)
        }
        requireView().findViewById<ImageView>(ViewIds.close).setClickListenerWithDefaults {
            requestDismiss()
        }
        // Registered with this fragment as owner, so the observer is removed when the fragment is
        // destroyed. A false value is ignored.
        dismissSignal.observe(this, Observer {
            if (it) {
                dismiss()
            }
        })
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun requestDismiss() {
        dismissSignal.value = true
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bottom_commom_tips, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
