/*
 * Shows the breed list as a picker and keeps confirm disabled until a choice is made, then saves
 * that choice through the shared profile view model. onCreateView gets the view model.
 * onActivityCreated wires back, the adapter and confirm, then calls loadBreeds, which fills the
 * adapter from a LiveData that the fetch coroutine completes. submit records an event, starts the
 * update and observes it twice: once for the shared result handling, once to close the picker
 * after success.
 */
package app.dorlevik.breed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.Logger
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.netease.meowcam.R
import com.netease.meowcam.model.BreedList
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

/**
 * The breed picker of the pet profile: lists pet/cate_info grouped by index letter, with the pet's
 * current breed (argument "id") checked. Confirm sends the picked breed to pet/update and closes
 * the page once it is saved.
 */
class BreedListFragment : BaseFragment() {

    /**
     * Set in onCreateView. loadBreeds and submit both rely on it being set by then.
     */
    lateinit var mViewModel: CatProfileViewModel

    private lateinit var adapter: BreedAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so the picker shares the profile screen's view model and petId.
        mViewModel = ViewModelProvider(requireActivity(), viewModelFactory()).get(CatProfileViewModel::class.java)
        return inflater.inflate(R.layout.fragment_breed_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = requireView()
        val confirm = root.findViewById<TextView>(R.id.confirm)
        root.findViewById<ImageView>(R.id.back).setClickListenerWithDefaults {
            activity?.onBackPressed()
        }
        // This pick callback is the only code that enables confirm, raising it from the 0.4 alpha
        // set below to full opacity.
        adapter = BreedAdapter(imageLoader) {
            confirm.isEnabled = true
            confirm.alpha = 1.0f
        }
        root.findViewById<RecyclerView>(R.id.breedList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BreedListFragment.adapter
        }
        // Confirm starts disabled, so nothing can be submitted before a breed is picked.
        confirm.isEnabled = false
        confirm.alpha = 0.4f
        confirm.setPressAlphaDefault()
        confirm.setClickListenerWithDefaults {
            // With no selection, the tap does nothing.
            adapter.getSelectedBreed()?.let { submit(it.id) }
        }
        // Missing arguments give -1, which is compared with every breed id. If no breed has that
        // id, no row starts checked.
        loadBreeds(arguments?.getInt("id", -1) ?: -1)
    }

    private fun loadBreeds(currentId: Int) {
        // The fetch coroutine posts into this LiveData. It starts as LOADING, so the first
        // delivery shows the loading dialog right away.
        val result = MutableLiveData<Resource<BreedList?>>()
        result.value = Resource.loading()
        mViewModel.scope.launch { fetchBreeds(mViewModel, result) }
        // Because the observer is bound to viewLifecycleOwner, a result that arrives after the
        // view is destroyed changes nothing.
        result.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                // LOADING shows the dialog. Both other states dismiss it before doing anything
                // else.
                ResourceStatus.LOADING -> showLoadingDialog()
                ResourceStatus.ERROR -> {
                    dismissLoadingDialog()
                    showToast(it.message.toString())
                }
                ResourceStatus.SUCCESS -> {
                    dismissLoadingDialog()
                    // A null list or null data leaves the adapter empty and does not fail.
                    val breeds = it.data?.breeds.orEmpty()
                    // The rows are rebuilt from scratch on each success, so a repeated delivery
                    // does not duplicate them.
                    adapter.mItemData.clear()
                    // For index letters A, A, B the header flags come out true, false, true. i ==
                    // 0 covers the first row, and a change of letter covers each later group.
                    breeds.forEachIndexed { i, breed ->
                        // The index letter shows on the first breed of each group.
                        adapter.mItemData.add(
                            BreedAdapter.CatBreedInfo(
                                breed, breed.id == currentId,
                                i == 0 || breeds[i - 1].index != breed.index
                            )
                        )
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun submit(breedId: Int) {
        // The event is reported before the host check, so it is recorded even when no update is
        // sent.
        val params = mapOf("info" to "品种")
        Logger.logInfo("[report event] eventId miao_cat_info_update params $params")
        MobclickAgent.onEventObject(requireContext(), "miao_cat_info_update", params)
        // Without the profile activity there is no owner for the result, and the update is never
        // started.
        val host = activity as? CatProfileActivity ?: return
        val update = mViewModel.updatePet(breedVal = breedId)
        // The same LiveData gets two observers. ActionResultObserver gets the profile activity,
        // and the second only pops the picker off the back stack on SUCCESS.
        update.observe(viewLifecycleOwner, ActionResultObserver(host))
        update.observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                host.supportFragmentManager.popBackStack()
            }
        })
    }
}
