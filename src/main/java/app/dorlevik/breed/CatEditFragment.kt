/*
 * Screen for editing a cat's name. onCreateView takes a CatProfileViewModel scoped to the activity
 * before onActivityCreated uses it. The field is prefilled from the view model's pet detail. The
 * confirm button is dimmed and disabled while the field is empty. Confirming reports an analytics
 * event and sends the new name through updatePet, with the result handled by CancelResultObserver.
 */
package app.dorlevik.breed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.text.AppHelper
import app.util.common.addAfterTextChangedListener
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.netease.meowcam.R
import kotlinx.android.synthetic.main.fragment_edit_name.*

class CatEditFragment : BaseFragment() {

    // Assigned in onCreateView; reading it before then throws.
    lateinit var mViewModel: CatProfileViewModel

    // Hides the keyboard for the name field whenever this is queried, then defers to the base
    // result.
    override fun isChildLoading(): Boolean {
        hideKeyboard(edit)
        return super.isChildLoading()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        back.setClickListenerWithDefaults {
            activity?.onBackPressed()
        }
        // Prefilled before the listener below is attached, so this text does not run it; a missing
        // detail or name leaves the field empty.
        edit.setText(mViewModel.petDetail.value?.data?.name ?: "")
        edit.addAfterTextChangedListener {
            confirm.isEnabled = edit.text.length > 0
            // Enabled shows fully opaque; disabled drops to 0.4 alpha.
            confirm.alpha = if (confirm.isEnabled) 1.0f else 0.4f
        }
        clear.setClickListenerWithDefaults {
            // Clearing the text runs the listener, which disables and dims confirm.
            edit.setText("")
        }
        confirm.setPressAlphaDefault()
        confirm.setClickListenerWithDefaults {
            // context!! requires the fragment to be attached when confirm is tapped.
            AppHelper.reportEvent(context!!, "miao_cat_info_update", mapOf("info" to "昵称"))
            mViewModel.updatePet(name = edit.text.toString())
                    .observe(this@CatEditFragment, CancelResultObserver(this@CatEditFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Using the activity as the owner means other screens of that activity asking this
        // provider get the same instance.
        mViewModel = ViewModelProvider(activity!!, viewModelFactory()).get(CatProfileViewModel::class.java)
        return inflater.inflate(R.layout.fragment_edit_name, container, false)
    }
}
