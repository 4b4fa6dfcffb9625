/*
 * Shows one pet's profile and lets the user edit each field of it. onCreate reads "pet_id" and an
 * optional "target" from the launching intent, stores the id in the view model, then sets
 * refreshTrigger so petDetail loads and reaches ProfileResultObserver. The profile rows open
 * editors: the photo gallery for the avatar, fragments in R.id.container for name and breed, a
 * date picker for the adoption day, and ActionOwner click actions for the rest. The avatar and
 * adoption-day edits go through mViewModel.updatePet, and a successful avatar update sets
 * refreshTrigger again to reload the profile. The companion's start logs an analytics event and
 * launches this screen for a result.
 */
package com.netease.meowcam.ui.dorlevik.manage.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netease.meowcam.R
import app.base.BaseActivity
import app.base.BaseFragment
import app.database.model.Resource
import app.database.model.ResourceStatus as Status
import app.dialog.Picker
import app.log.CommonEvent as EventAction
import app.log.Logger
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_cat_profile.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import android.view.View
import app.dorlevik.breed.ActionOwner
import app.dorlevik.breed.ActionResultObserver
import app.dorlevik.breed.BirthdayPickerClick
import app.dorlevik.breed.BreedListFragment
import app.dorlevik.breed.CatProfileViewModel
import app.dorlevik.breed.GenderPickerClick
import app.dorlevik.breed.CatEditFragment as ChangeNameFragment
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.netease.meowcam.ui.album.PhotoAlbumActivity as PhotoGalleryActivity

class CatProfileActivity : BaseActivity(), ActionOwner {

    /**
     * Satisfies ActionOwner by handing back this instance, which is what the click actions built
     * with `this` receive.
     */
    override val activity: CatProfileActivity
        get() = this

    /**
     * Assigned in onCreate; reading it earlier, including through getViewModel, throws because it
     * is lateinit.
     */
    lateinit var mViewModel: CatProfileViewModel
    var mIsFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_cat_profile)
        // Created before any listener or observer below touches mViewModel.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(CatProfileViewModel::class.java)
        back.setClickListenerWithDefaults {
            finish()
        }
        emptyView.setBtnClickListener(CloseProfileAction(this))
        // Registered before refreshTrigger is set at the end of onCreate, so the first load is
        // observed.
        mViewModel.petDetail.observe(this, ProfileResultObserver(this))
        itemAvatar.setClickListenerWithDefaults {
            // Request code 1001 is what onActivityResult matches to handle the chosen photo.
            launchActivityForResult(
                intent = Intent(this, PhotoGalleryActivity::class.java).apply {
                    putExtra("REVIEW_NUMBER", 0)
                },
                uniqueStartId = 1001
            )
        }
        itemNickname.setClickListenerWithDefaults {
            ChangeNameFragment().let {
                // Passes the activity's view model so the fragment edits the same pet.
                it.mViewModel = mViewModel
                showFragment(it, "change_name", R.id.container)
            }
        }
        itemBirdhDay.setClickListenerWithDefaults(action = BirthdayPickerClick(this))
        itemGender.setClickListenerWithDefaults(action = GenderPickerClick(this))
        itemBreed.setClickListenerWithDefaults {
            showBreedPicker()
        }
        itemCatDate.setClickListenerWithDefaults {
            showCatDatePicker()
        }
        itemRegion.setClickListenerWithDefaults(action = RegionPickerClick(this))
        // A missing extra becomes an empty id; it must be set before refreshTrigger starts the
        // load.
        mViewModel.petId = intent.getStringExtra("pet_id").orEmpty()
        // Opens a picker straight away when requested; null or any other value opens none. At this
        // point petDetail has likely not loaded yet, so the breed picker may get -1.
        when(intent.getStringExtra("target")) {
            TARGET_BREED -> showBreedPicker()
            TARGET_CAT_DATE -> showCatDatePicker()
        }
        // Assigning null is only a signal; it starts the profile load.
        mViewModel.refreshTrigger.value = null
    }

    /**
     * Starts intent for a result. The gallery is opened to pick one photo, which comes back under
     * "select_photos".
     */
    fun launchActivityForResult(intent: Intent, uniqueStartId: Int) {
        // Only gallery intents get these extras, which limit the pick to one photo.
        if (intent.component?.className == PhotoAlbumActivity::class.java.name) {
            intent.putExtra("target", "select_photos")
            intent.putExtra("type", 1)
            intent.putExtra("max_select_count", 1)
        }
        startActivityForResult(intent, uniqueStartId)
    }

    /**
     * Looks the view up with findViewById on each call.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    companion object {
        // @JvmStatic makes these callable as static methods from Java and lets outside code reach
        // the view model and the private pickers.
        @JvmStatic
        fun getViewModel(activity: CatProfileActivity): CatProfileViewModel = activity.mViewModel

        @JvmStatic
        fun launchBreedPicker(activity: CatProfileActivity) = activity.showBreedPicker()

        @JvmStatic
        fun launchCatDatePicker(activity: CatProfileActivity) = activity.showCatDatePicker()

        private const val TARGET_CAT_DATE = "target_cat_date"
        private const val TARGET_BREED = "target_breed"

        // The screen is started from the fragment, so the result returns there with requestCode =
        // action; context is used only for analytics and the intent.
        fun start(
            fragment: BaseFragment,
            context: Activity,
            petId: String,
            action: Int,
            target: String? = null,
            extraActionLog: Pair<String, Any>? = null
        ) {
            val analyticsParams: HashMap<String, Any?> = HashMap()
            // The optional pair becomes the only analytics parameter; without it the event is sent
            // with an empty map.
            if (extraActionLog != null) {
                analyticsParams[extraActionLog.first] = extraActionLog.second
            }
            Logger.logInfo("[report event] eventId miao_cat_info_view params $analyticsParams")
            MobclickAgent.onEventObject(context, "miao_cat_info_view", analyticsParams)
            val intent = Intent(context, CatProfileActivity::class.java)
            intent.putExtra("pet_id", petId)
            intent.putExtra("target", target)
            fragment.startActivityForResult(intent, action)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // The !! throws if the gallery returns no "select_photos" list.
            val selectedPhotos = data.getStringArrayListExtra("select_photos")!!
            // An empty selection sends no event and no update; only the first photo is used.
            if (selectedPhotos.isNotEmpty()) {
                val params = mapOf("info" to "头像")
                Logger.logInfo("[report event] eventId miao_cat_info_update params $params")
                MobclickAgent.onEventObject(this, "miao_cat_info_update", params)
                mViewModel.updatePet(
                    selectedPhotos[0]
                ).observe(this, Observer<Resource<Any?>> {
                    // LOADING shows the dialog, while ERROR and SUCCESS both close it before
                    // acting.
                    when (it.status) {
                        Status.LOADING -> {
                            showLoadingDialog()
                        }
                        Status.ERROR -> {
                            dismissLoadingDialog()
                            showToastDefault(it.message.toString())
                        }
                        Status.SUCCESS -> {
                            dismissLoadingDialog()
                            // 触发宠物info刷新
                            mViewModel.refreshTrigger.value = null
                            EventBus.getDefault().post(EventAction(7, null))
                        }
                    }
                })
            }
        }
    }

    private fun showBreedPicker() {
        // Falls back to -1 when the profile has not loaded or has no breed.
        val breedId = mViewModel.petDetail.value?.data?.breedId ?: -1
        showFragment(
            BreedListFragment().apply {
                arguments = Bundle().apply {
                    putInt("id", breedId)
                }
            },
            "cat_breed", R.id.container
        )
    }

    private fun showCatDatePicker() {
        Picker.DatePicker(this).apply {
            setTitle("接猫日")
            setEnd(Date())
            val profile = mViewModel.petDetail.value?.data
            val hasAdoptTime = profile?.adoptTime != null
            // adoptTime is held in seconds while the fallback is now in milliseconds, so only a
            // stored value is scaled: 1600000000 becomes 1600000000000 ms.
            val adoptTime = profile?.adoptTime ?: Date().time
            val date = Date(adoptTime * if (hasAdoptTime) 1000 else 1)
            setSelectDate(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date))
            setOnDateSelected {
                val params = mapOf("info" to "接猫日")
                Logger.logInfo("[report event] eventId miao_cat_info_update params $params")
                MobclickAgent.onEventObject(this@CatProfileActivity, "miao_cat_info_update", params)
                // The picked "yyyy-MM-dd" string is parsed and divided by 1000 to get seconds
                // again; a parse failure falls back to the current time.
                mViewModel.updatePet(adoptTime = SimpleDateFormat("yyyy-MM-dd").run {
                    try {
                        parse(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Date()
                    }!!.time / 1000
                }).observe(this@CatProfileActivity,
                    ActionResultObserver(this@CatProfileActivity)
                )
            }
            // Shown only after the title, end date, selected date and callback are set.
            show()

        }
    }

}
