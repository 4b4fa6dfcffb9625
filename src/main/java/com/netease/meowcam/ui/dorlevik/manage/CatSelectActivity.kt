/*
 * Shows a vertical list of pets to pick from, starting from any pet ids the launcher passed under
 * the "pet_ids" extra. startCatSelect writes that extra and launches for a result, and onCreate
 * reads it back, builds the adapter and list, and then observes the view model's pet load through
 * an observer bound to this activity. The confirm button is enabled and opaque while at least one
 * pet is selected. getPetIds reads the same key from a returned intent.
 */
package com.netease.meowcam.ui.dorlevik.manage

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.init.ViewIds
import app.base.BaseActivity
import app.dorlevik.petlist.CatSelectObserver
import app.dorlevik.petlist.PetListViewModel
import app.dorlevik.petlist.PetSelectAdapter
import app.dorlevik.petlist.RefreshAction
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent

import com.netease.meowcam.R

import unnamed.CatSelectConfirmListener

class CatSelectActivity : BaseActivity() {

    lateinit var viewModel: PetListViewModel

    lateinit var catSelectAdapter: PetSelectAdapter

    /**
     * Read-only alias of catSelectAdapter; reading it before onCreate assigns the adapter throws,
     * because the field is lateinit.
     */
    val mCatSelectAdapter: PetSelectAdapter
        get() = catSelectAdapter

    /**
     * Null when the launcher passed no list.
     */
    var selectedCatIds: ArrayList<String>? = null

    companion object {
        /**
         * Returns null when the intent has no "pet_ids" extra.
         */
        fun getPetIds(data: Intent): ArrayList<String>? {
            return data.getStringArrayListExtra("pet_ids")
        }

        /**
         * The result arrives in the launching activity's onActivityResult with this requestCode.
         */
        fun startCatSelect(activity: BaseActivity, selectedCats: ArrayList<String>?, requestCode: Int) {
            Intent(activity, CatSelectActivity::class.java).apply {
                putExtra("pet_ids", selectedCats)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent(this)
        setStatusBarDarkMode(this)
        setContentView(R.layout.activity_cat_select)
        viewModel = ViewModelProvider(this, viewModelFactory).get(PetListViewModel::class.java)

        selectedCatIds = intent.getStringArrayListExtra("pet_ids")
        // Action 0 handles the back button, action 1 the confirm button
        findViewById<FrameLayout>(ViewIds.back).setClickListenerWithDefaults(CatSelectConfirmListener(0, this))

        // The adapter is assigned before the list and the pet observer are set up, so the lateinit
        // field exists before updateConfirmState or the load callback can use it.
        catSelectAdapter = PetSelectAdapter(RefreshAction(this))
        findViewById<RecyclerView>(ViewIds.petList).apply {
            adapter = catSelectAdapter
            layoutManager = LinearLayoutManager(this@CatSelectActivity, RecyclerView.VERTICAL, false)
        }
        findViewById<TextView>(ViewIds.confirm).setPressAlphaDefault()
        // With no preselected ids the confirm button keeps its layout state until
        // updateConfirmState runs.
        if (!selectedCatIds.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.confirm).apply {
                isEnabled = true
                alpha = 1.0f
            }
        }
        findViewById<TextView>(ViewIds.confirm).setClickListenerWithDefaults(CatSelectConfirmListener(1, this))
        viewModel.loadPets().observe(this, CatSelectObserver(this))

    }

    /**
     * Example: two selected pets make the button enabled at alpha 1.0, and zero make it disabled
     * at alpha 0.4. getSelectedPets is queried once for each property.
     */
    fun updateConfirmState() {
        findViewById<TextView>(ViewIds.confirm).apply {
            isEnabled = catSelectAdapter.getSelectedPets().isNotEmpty()
        }
        findViewById<TextView>(ViewIds.confirm).apply {
            alpha = if (catSelectAdapter.getSelectedPets().isNotEmpty()) {
                1.0f
            } else {
                0.4f
            }
        }
    }


}
