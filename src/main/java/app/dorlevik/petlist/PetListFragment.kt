/*
 * Shows the pets of the user whose id arrives in the arguments, fetched through the view model's
 * API service. onActivityCreated must run first. It builds the view model, reads user_id, wires
 * the adapter and the back button, and then calls loadPets. Each loadPets call creates a fresh
 * LiveData, fills it from a coroutine in the view model's scope and observes it. The observer
 * toggles a loading dialog and switches between the list and an empty view whose button retries.
 */
package app.dorlevik.petlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity
import com.netease.meowcam.widget.EmptyView
import kotlinx.coroutines.launch

class PetListFragment : BaseFragment() {
    private lateinit var viewModel: PetListViewModel
    private var adapter: FollowingPetAdapter? = null
    private var userId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cat_manage_guest, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[PetListViewModel::class.java]
        // If the arguments or the key are missing, userId stays empty and that empty string is
        // what gets requested.
        arguments?.let { userId = it.getString("user_id", "") }
        // Tapping a pet opens the guest screen for this user and pet, and a null raiserName is
        // passed as an empty string.
        adapter = FollowingPetAdapter(imageLoader) { pet ->
            DorleVikGuestActivity.start(activity!!, userId, pet.raiserName.orEmpty(), pet.petId, source = "查看他人猫咪")
        }
        requireView().findViewById<RecyclerView>(R.id.catList).apply {
            // The this@ qualifier is needed because a bare adapter inside apply would refer to the
            // RecyclerView's own property.
            adapter = this@PetListFragment.adapter
            layoutManager = LinearLayoutManager(activity!!)
        }
        // Back only acts when the host is CatManageActivity, and under any other host the tap does
        // nothing.
        requireView().findViewById<ImageView>(R.id.back).setClickListenerWithDefaults {
            val a = this.activity
            if (a is CatManageActivity) {
                a.onBackPressed()
            }
        }
        loadPets()
    }

    fun loadPets() {
        val name = arguments?.getString("user_name")
        // The title is the user_name argument with a suffix appended, or blank when the argument
        // is absent.
        requireView().findViewById<TextView>(R.id.title).text = if (name == null) "" else name + "的猫咪"

        val pets = MutableLiveData<Resource<List<PetInfo>>>()
        // The value is set before the launch, so the observer's first emission is LOADING and the
        // dialog appears.
        pets.value = Resource.loading()

        viewModel.scope.launch {
            pets.value = try {
                val result = viewModel.apiService.getOwnPetList(userId).await()
                Resource.success(result.data?.pets)
            } catch (e: Exception) {
                // Any exception from the call or from await becomes an ERROR resource. A null
                // message turns into the text "null" through toString.
                Resource.error(e.message.toString())
            }
        }
        // Observed with the fragment as lifecycle owner, and each retry adds another observer on
        // its own new LiveData.
        pets.observe(this) {
            when (it.status) {
                ResourceStatus.LOADING -> showLoadingDialog()
                ResourceStatus.ERROR -> {
                    dismissLoadingDialog()
                    showEmptyState(true)
                }
                ResourceStatus.SUCCESS -> {
                    // SUCCESS with null data only dismisses the dialog and leaves the list and the
                    // empty view as they were. An empty list is still submitted and shown as the
                    // list.
                    it.data?.let { petList ->
                        adapter?.submitList(petList)
                        showEmptyState(false)
                    }
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Toggles which of the list and the empty view is visible.
     */
    private fun showEmptyState(show: Boolean) {
        if (show) {
            requireView().findViewById<RecyclerView>(R.id.catList).gone()
            requireView().findViewById<EmptyView>(R.id.emptyView).visible()
            // The retry listener is set again each time the empty state is shown, and it reruns
            // the whole load.
            requireView().findViewById<EmptyView>(R.id.emptyView).setBtnClickListener {
                loadPets()
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.catList).visible()
            requireView().findViewById<EmptyView>(R.id.emptyView).gone()
        }
    }
}
