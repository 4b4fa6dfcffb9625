/*
 * Shows a bottom-sheet dialog for typing a comment, stretched to full screen height and opening
 * with the keyboard raised. All setup happens in onActivityCreated: it binds the activity-scoped
 * MomentViewModel, restores the draft and hint from it, and attaches an observer, a layout
 * listener, a text watcher and click handlers that each receive this dialog. updateSendState swaps
 * the bottom bar between a like button for a blank draft and a send button otherwise, and reads
 * lateinit views, so it depends on onActivityCreated having run.
 */
package app.dorlevik

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDialogFragment
import app.util.common.setClickListenerWithDefaults
import app.util.common.setGone
import app.util.common.setVisible
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.meowcam.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.android.synthetic.main.fragment_comment_dialog.*
import unnamed.CommentActionHandler

/**
 * Full page comment dialog
 */
class CommentDialog : BaseDialogFragment() {
    /**
     * Assigned in onActivityCreated from the activity's ViewModelProvider, so the draft kept in it
     * survives this dialog being dismissed and reopened; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var momentViewModel: MomentViewModel

    lateinit var inputContent: EditText
    private lateinit var send: QMUIRoundButton
    private lateinit var bottomLikeView: LottieAnimationView
    private lateinit var bottomLikeContainer: LinearLayout

    @JvmField var onLikeAction: () -> Unit = {}
    @JvmField var onSubmitAction: () -> Unit = {}

    var pendingFlags: Int = 0
    @JvmField var isShowing: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Dismiss when touching outside
            setCanceledOnTouchOutside(true)
            // Show the keyboard and resize the dialog around it
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fix dialog height
        BottomSheetBehavior.from(view!!.parent as View).apply {
            this.setPeekHeight(activity!!.resources.displayMetrics.heightPixels)
            this.setHideable(false)
        }

        (view!!.parent as View).setBackgroundResource(android.R.color.transparent)

        momentViewModel = ViewModelProvider(activity!!, viewModelFactory)
            .get(MomentViewModel::class.java)

        inputContent = view!!.findViewById(R.id.inputContent)
        send = view!!.findViewById(R.id.send)
        bottomLikeView = view!!.findViewById(R.id.bottomLike)
        bottomLikeContainer = view!!.findViewById(R.id.bottomLikeContainer)


        momentViewModel.momentList.observe(viewLifecycleOwner, TimelineMomentObserver(this))

        // container is the layout's view with that id, not the onCreateView parameter; with
        // ADJUST_RESIZE its layout changes as the keyboard opens or closes.
        container.addOnLayoutChangeListener(KeyboardLayoutListener(this))

        // The draft is set before the watcher is added, so the watcher never sees it and the bar
        // state is computed here instead; a saved draft of "hi" starts with send shown and the
        // like container gone.
        updateSendState(momentViewModel.commentText.toString())

        inputContent.setText(momentViewModel.commentText.toString())
        inputContent.hint = if (momentViewModel.momentText.isNotEmpty()) {
            momentViewModel.momentText
        } else getString(R.string.post_detail_input_hint)
        inputContent.addTextChangedListener(InputTextWatcher(this))

        inputContent.setClickListenerWithDefaults {

        }
        // The send button and the like container get handlers that differ only in the integer
        // passed with this dialog.
        send.setClickListenerWithDefaults(action = CommentActionHandler(1, this))
        // Like
        bottomLikeContainer.setClickListenerWithDefaults(action = CommentActionHandler(0, this))

        // Auto open keyboard
        inputContent.requestFocus()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(inputContent, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The like button (TimelineMomentObserver animates it).
     */
    val bottomLike: LottieAnimationView
        get() = bottomLikeView

    fun requireMomentViewModel(): MomentViewModel = momentViewModel

    /**
     * The keyboard went away: the sheet goes with it.
     */
    fun onKeyboardHidden() {
        // Allowing state loss lets this run after the host's state was saved, where dismiss()
        // would throw.
        dismissAllowingStateLoss()
    }

    /**
     * Clears the input after a comment was sent (or failed) and closes the sheet.
     */
    fun finishInput() {
        // Guards calls made before onActivityCreated has assigned the field.
        if (::inputContent.isInitialized) {
            inputContent.setText("")
        }
        dismissAllowingStateLoss()
    }

    private fun setVisible(view: View) = view.setVisible()

    private fun setGone(view: View) = view.setGone()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentBottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = inflater.inflate(R.layout.fragment_comment_dialog, container, false)
        return binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * isBlank treats empty and whitespace-only text alike: "  " disables and hides send and shows
     * the like container, while "a" does the opposite.
     */
    fun updateSendState(editable: String) {
        send.isEnabled = !editable.isBlank()
        if (editable.isBlank()) {
            setVisible(bottomLikeContainer)
            setGone(send)
        } else {
            setGone(bottomLikeContainer)
            setVisible(send)
        }
    }
}
