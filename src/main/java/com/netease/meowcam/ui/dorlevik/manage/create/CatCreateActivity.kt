/*
 * Collects a new pet's avatar, nickname, birthday and gender, and enables the next button only
 * when the required fields are filled. Avatar path, birthday and gender are held in LiveData
 * fields that onCreate observes. The avatar path is filled from the photo selector's result in
 * onActivityResult. updateNextState, also reachable statically through refreshSaveState,
 * recomputes the next button from the nickname text, birthday and gender, so the avatar does not
 * gate it. Other callers read the created id back with getCatId.
 */
package com.netease.meowcam.ui.dorlevik.manage.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.init.ViewIds
import app.base.BaseActivity
import app.dorlevik.create.BirthdayPickerClick
import app.dorlevik.create.GenderDialogClick
import app.dorlevik.create.GenderObserver
import app.dorlevik.create.PetRepository
import app.dorlevik.create.ReloadLambda
import app.dorlevik.create.SubmitClickListener
import app.util.common.addAfterTextChangedListener
import app.util.common.setClickListener
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent

import com.netease.meowcam.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import unnamed.CatCreateClickHandler
import unnamed.CatCreateObserver

class CatCreateActivity : BaseActivity() {

    lateinit var viewModel: PetRepository

    /**
     * Set in this class only from the first photo path returned in onActivityResult.
     */
    val avatarImagePath = MutableLiveData<String>()

    /**
     * Stays null until a birthday is set, and updateNextState treats null as missing.
     */
    val birthdayDate = MutableLiveData<String>()

    /**
     * Stays null until a gender is chosen. Like birthdayDate, it gates the next button.
     */
    val gender = MutableLiveData<Int>()

    /**
     * Read from the "from_manage" extra and false when that extra is absent.
     */
    var fromManage = false

    companion object {
        /**
         * The result goes to the fragment's onActivityResult. The activity serves only as the
         * Context for the intent.
         */
        fun startCatCreateFromFragment(fragment: Fragment, activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CatCreateActivity::class.java)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun startCatCreate(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CatCreateActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns an empty string both for a null intent and for a missing "cat_id" extra, so
         * callers cannot tell these cases apart.
         */
        fun getCatId(intent: Intent?): String {
            return intent?.getStringExtra("cat_id") ?: ""
        }

        @JvmStatic
        fun refreshSaveState(activity: CatCreateActivity) = activity.updateNextState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent(this)
        setStatusBarDarkMode(this)
        fromManage = intent.getBooleanExtra("from_manage", false)
        setContentView(R.layout.activity_pet_create)
        viewModel = ViewModelProvider(this, viewModelFactory).get(PetRepository::class.java)
        // Observer 0 watches the avatar path, observer 1 the birthday
        avatarImagePath.observe(this, CatCreateObserver(0, this))
        birthdayDate.observe(this, CatCreateObserver(1, this))
        // Unlike the avatar and birthday observers, the gender observer is a separate class.
        gender.observe(this, GenderObserver(this))
        findViewById<FrameLayout>(ViewIds.back).setPressAlphaDefault()
        // Action 0 handles the back button, action 1 the avatar
        findViewById<FrameLayout>(ViewIds.back).setClickListenerWithDefaults(CatCreateClickHandler(0, this))
        // Each nickname edit calls ReloadLambda with this activity.
        findViewById<EditText>(ViewIds.nickname).addAfterTextChangedListener(ReloadLambda(this))
        findViewById<QMUIRadiusImageView>(ViewIds.avatar).setClickListenerWithDefaults(CatCreateClickHandler(1, this))
        findViewById<TextView>(ViewIds.birthday).setClickListenerWithDefaults(BirthdayPickerClick(this))
        findViewById<TextView>(ViewIds.gender).setClickListenerWithDefaults(GenderDialogClick(this))
        findViewById<TextView>(ViewIds.next).setPressAlphaDefault()
        // Submission goes through SubmitClickListener, registered with a 1000 ms argument.
        findViewById<TextView>(ViewIds.next).setClickListener(1000L, SubmitClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped, and the avatar keeps its previous value.
        if (resultCode != RESULT_OK) return
        // 1001: result of the photo selector opened for the avatar
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val paths = data.getStringArrayListExtra("select_photos")
            // Only the first selected path is used. A null or empty list leaves the avatar
            // unchanged.
            if (!paths.isNullOrEmpty()) {
                avatarImagePath.value = paths[0]
            }
        }
    }

    /**
     * Example: nickname "Mimi", birthday set and gender null gives disabled. Setting the gender
     * then enables the button. A nickname of only spaces counts as filled, because the check is
     * isNotEmpty.
     */
    fun updateNextState() {
        findViewById<TextView>(ViewIds.next).apply {
            isEnabled = this@CatCreateActivity.findViewById<EditText>(ViewIds.nickname).text.isNotEmpty()
                    && birthdayDate.value != null
                    && gender.value != null
        }

        findViewById<TextView>(ViewIds.next).apply {
            // Alpha is derived from the isEnabled value set just above, so this block must run
            // after that one.
            alpha = if (this.isEnabled) {
                1.0f
            } else {
                0.4f
            }
        }
    }

    /**
     * Looks up the view by id on every call and returns null when none matches.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden after super.onBackPressed, which may already have started
        // finishing the activity.
        hideKeyboard(findViewById<EditText>(ViewIds.nickname))
    }


}
