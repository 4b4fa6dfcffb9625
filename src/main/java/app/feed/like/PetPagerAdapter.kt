/*
 * Supplies a ViewPager with one TimelineFragment page per pet in petList. getItem builds each new
 * fragment with only the age and the raw pet id as arguments. instantiateItem then pushes the
 * remaining pet fields into whatever fragment the base class returns, new or restored.
 * setPrimaryItem keeps the visible page in currentFragment, and getItemPosition makes the pager
 * rebuild its pages on every data change.
 */
package app.feed.like

import app.net.Session
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.dorlevik.TimelineFragment
import com.netease.meowcam.model.PetInfo
import java.util.ArrayList

/**
 * Only the current page is resumed; the other pages live at most in the STARTED state.
 */
class PetPagerAdapter(private val petList: ArrayList<PetInfo>, supportFragmentManager: FragmentManager, private val editable: Boolean) :
    FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return petList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        val petInfo = petList[position]

        if (fragment is TimelineFragment) {
            val userId = petInfo.userId
            val petId = petInfo.petId
            // Null age and name become empty strings so the fragment never receives null for them.
            val age = petInfo.age ?: ""
            val name = petInfo.name ?: ""
            // Guest mode holds when editable is set or when the pet's owner differs from the
            // logged-in user's id.
            val guest = editable || petInfo.userId != Session.loginInfo?.userId
            val followStatus = petInfo.followStatus
            val privacy = petInfo.privacy
            // Drop anything after '#' in the pet id
            val cleanedPetId = if (petId.contains("#")) {
                petId.substring(0, petId.indexOf("#"))
            } else {
                petId
            }
            // A null momentRepository marks a fragment that has not loaded yet, so it gets every
            // field; a loaded one only takes the cleaned id, follow status and privacy through
            // updatePet.
            if (fragment.momentRepository == null) {
                fragment.userId = userId
                fragment.petId = cleanedPetId
                fragment.age = age
                fragment.petName = name
                fragment.isGuest = guest
                fragment.followStatus = followStatus
                fragment.privacy = privacy
            } else {
                fragment.updatePet(cleanedPetId, followStatus, privacy)
            }
        }
        return fragment
    }

    var currentFragment: Fragment? = null

    override fun setPrimaryItem(container: ViewGroup, index: Int, obj: Any) {
        currentFragment = obj as Fragment
        super.setPrimaryItem(container, index, obj)
    }

    override fun getItem(position: Int): Fragment {
        val petId = petList[position].petId
        val age = petList[position].age ?: ""
        val bundle = Bundle()
        bundle.putString("age", age)
        bundle.putString("pet_id", petId)
        val result = TimelineFragment()
        result.arguments = bundle
        return result
    }

    fun getItemId(position: Int): Long {
        return petList[position].petId.hashCode().toLong()
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so each page goes
     * through instantiateItem with current pet data.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
