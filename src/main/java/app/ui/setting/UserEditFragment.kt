/*
 * Nickname editing screen. It prefills the field from the session and enables confirm only while
 * the text is non-empty. On confirm it passes the text to fetchContactState and hands the returned
 * LiveData to NicknameSaveObserver. The keyboard is shown once the view is ready and hidden
 * whenever isChildLoading is asked.
 */
package app.ui.setting

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.chat.NoticeViewModel
import app.init.ViewIds
import app.net.Session
import app.util.StatusBarUtils
import app.util.common.addAfterTextChangedListener
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.netease.meowcam.R

class UserEditFragment : BaseFragment() {

    override fun isChildLoading(): Boolean {
        // Hides the name field's keyboard as a side step, then answers exactly as the base class
        // does.
        hideKeyboard(requireView().findViewById<EditText>(ViewIds.edit))
        return super.isChildLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Activity-scoped, so any fragment asking the activity for NoticeViewModel gets this
        // instance; it is set here, before onActivityCreated runs.
        mViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(NoticeViewModel::class.java)
        return inflater.inflate(R.layout.fragment_user_edit_name, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ConstraintLayout>(ViewIds.root).setPadding(
            0,
            StatusBarUtils.getStatusBarHeight(requireActivity()),
            0,
            0
        )

        requireView().findViewById<ImageView>(ViewIds.back).setClickListenerWithDefaults  {
            activity?.onBackPressed()
        }

        val edit = requireView().findViewById<EditText>(ViewIds.edit)
        // Set before the listener below is added, so the prefill leaves the confirm button in its
        // layout state.
        edit.setText(Session.loginInfo?.nickname ?: "")

        edit.addAfterTextChangedListener {
            requireView().findViewById<TextView>(ViewIds.confirm).let {
                it.isEnabled = edit.text.isNotEmpty()
                // With empty text the button is disabled at 0.4 alpha, and any character brings it
                // back to 1.
                it.alpha = if (it.isEnabled) 1f else 0.4f
            }
        }

        requireView().findViewById<ImageView>(ViewIds.clear).setClickListenerWithDefaults  {
            edit.setText("")
        }

        requireView().findViewById<TextView>(ViewIds.confirm).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults  {
                mViewModel.fetchContactState(
                    nickname = edit.text.toString()
                ).observe(this@UserEditFragment, NicknameSaveObserver(this@UserEditFragment))
            }
        }

        edit.requestFocus()
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
    }

    lateinit var mViewModel: NoticeViewModel

    /** This fragment, for the observers of its save (NicknameSaveObserver). */
    val fragment: UserEditFragment
        get() = this

}
