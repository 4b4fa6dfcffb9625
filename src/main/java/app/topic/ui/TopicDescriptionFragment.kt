/*
 * Shows a topic description in a bottom-sheet dialog with a close button. onCreateView sets the
 * window to pan for the soft keyboard and inflates the layout; onActivityCreated, which runs after
 * that view exists, finds the sheet container, sets its peek height to half the screen height,
 * clears its background, caps the content height, fills in the text and wires the close button to
 * dismiss.
 */
package app.topic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.base.BaseDialogFragment
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.meowcam.R
import kotlinx.android.synthetic.main.dialog_topic_description_expand.*
import kotlin.math.min

class TopicDescriptionFragment() : BaseDialogFragment() {

    // The text travels in the arguments, so a dialog the fragment manager recreates keeps it.
    constructor(description: String) : this() {
        arguments = Bundle().apply { putString("description", description) }
    }

    /**
     * Empty when the no-argument constructor was used, since nothing is then stored under the key.
     */
    private val description: String
        get() = arguments?.getString("description") ?: ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The inflated view's parent is the sheet container; BottomSheetBehavior.from throws if
        // that parent has no BottomSheetBehavior.
        val bottomSheetParent = view!!.parent as View
        val behavior = BottomSheetBehavior.from<View>(bottomSheetParent)
        // For example a 2000 px tall screen gives a peek height of 1000 px.
        val offset = (activity!!.resources.displayMetrics.heightPixels * 0.5).toInt()
        behavior.peekHeight = offset
        (view!!.parent as View).setBackgroundResource(android.R.color.transparent)
        val contentContainer = bottomSheet
        val layoutParams = contentContainer.layoutParams
        // Only a fixed height is capped, e.g. 1200 becomes 1000; MATCH_PARENT and WRAP_CONTENT are
        // negative constants, so min keeps them unchanged.
        layoutParams.height = min(offset, layoutParams.height)
        textExpanded.text = description
        close.setPressAlphaDefault()
        close.setClickListenerWithDefaults {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return inflater.inflate(R.layout.dialog_topic_description_expand, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
