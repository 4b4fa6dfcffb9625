/*
 * Builds a full-screen card listing the user's own cats and followed cats in five-column grids,
 * with animated show and hide. setMyCats and setFollowingCats replace the backing lists, switch
 * between empty-state and grid views and size the grids, then post PetGridFiller or
 * FollowPetGridFiller to fill the cells. showAnimator and hideAnimator share
 * CardAnimUpdateListener for per-frame changes, and their listeners set start and end states. When
 * the hide ends, the card removes itself from parentGroup, so parentGroup and slideDistance are
 * meant to be set before animating.
 */
package app.dorlevik

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.ImageLoader
import app.util.common.setOnClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.model.PetInfo

@SuppressLint("ViewConstructor")
class DorleVikCardView(
    context: Context,
    val imageLoader: ImageLoader,
    val onItemClickCallback: (PetInfo) -> Unit,
    val onFollowItemClickCallback: (FollowPetInfo) -> Unit,
    val onClickToCreateCatCallback: () -> Unit,
    val onClickToVisitCallback: () -> Unit,
    val onClickAllFollowingCatCallback: (Int) -> Unit,
    val onStartShowCallback: () -> Unit,
    val onEndShowCallback: () -> Unit,
    val onStartHideCallback: () -> Unit,
    val onEndHideCallback: () -> Unit,
    val onUpdateShowAnimCallback: (Float) -> Unit,
    val onUpdateHideAnimCallback: (Float) -> Unit
) : ConstraintLayout(context) {
    /**
     * With attachToRoot true, inflate returns the parent, so rootView is this card and its lookups
     * search the inflated layout.
     */
    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.layout_dorlevik_card_list, this, true)

    private val viewCache = HashMap<Int, View>()

    /**
     * The first call for an id runs findViewById and stores the view; later calls for that id
     * return the stored view without searching.
     */
    fun findCachedView(id: Int): View = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * The inflated card content (this card itself), for the grid fillers' context.
     */
    val contentView: View
        get() = rootView

    /**
     * A tap on one of my cats.
     */
    fun onPetClick(petInfo: PetInfo) = onItemClickCallback(petInfo)

    /**
     * A tap on one of the followed cats.
     */
    fun onFollowPetClick(petInfo: FollowPetInfo) = onFollowItemClickCallback(petInfo)

    /**
     * Copies the user's own cats into the card and redraws their grid.
     */
    fun setMyCats(petInfoList: List<PetInfo>) {
        // The incoming list is copied rather than kept, so later changes to the caller's list do
        // not reach the grid until setMyCats is called again.
        myCats.clear()
        myCats.addAll(petInfoList)
        updateMyCatsView()
    }

    /**
     * The hide animation removes the card from this group and sets it GONE; while null, nothing is
     * removed.
     */
    var parentGroup: ViewGroup? = null
    /**
     * The content's starting vertical offset during show; with 0 the card only fades.
     */
    var slideDistance: Float = 0f

    val myFollowingCats: ArrayList<FollowPetInfo> = ArrayList()
    val myCats: ArrayList<PetInfo> = ArrayList()

    val showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 333
        addUpdateListener(CardAnimUpdateListener(0, this, this@DorleVikCardView))
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // All four alphas are reset before the first frame; the mask needs this most
                // because the update listener leaves it alone until the value reaches 0.2.
                findCachedView(R.id.mask).alpha = 0f
                (findCachedView(R.id.content) as LinearLayout).alpha = 0f
                (findCachedView(R.id.topBg) as FrameLayout).alpha = 0f
                (findCachedView(R.id.container) as ConstraintLayout).alpha = 0f
                onStartShowCallback()
            }

            override fun onAnimationEnd(animation: Animator) {
                // The final state is set explicitly here instead of relying on the last update
                // frame.
                findCachedView(R.id.mask).alpha = 1f
                (findCachedView(R.id.content) as LinearLayout).apply {
                    translationY = 0f
                    alpha = 1f
                }
                (findCachedView(R.id.topBg) as FrameLayout).alpha = 1f
                (findCachedView(R.id.container) as ConstraintLayout).alpha = 1f
                onEndShowCallback()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
    val hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 333
        addUpdateListener(CardAnimUpdateListener(1, this, this@DorleVikCardView))
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStartHideCallback()
            }

            override fun onAnimationEnd(animation: Animator) {
                // This runs after the last frame, so the card leaves its parent only once it has
                // fully faded out.
                parentGroup?.removeView(this@DorleVikCardView)
                parentGroup?.visibility = GONE
                onEndHideCallback()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
    /**
     * The count passed to the all-following tap; it comes from setFollowingCats and may differ
     * from the list size.
     */
    var followingTotal = 0

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        rootView.findViewById<TextView>(R.id.toAddCat)
            .setOnClickListenerWithDefaults(block = { onClickToCreateCatCallback() })
        rootView.findViewById<TextView>(R.id.toVisit)
            .setOnClickListenerWithDefaults(block = { onClickToVisitCallback() })
        rootView.findViewById<LinearLayout>(R.id.allFollowingCats)
            .setOnClickListenerWithDefaults(block = { onClickAllFollowingCatCallback(followingTotal) })
        // Tapping the mask dismisses the card through the hide animation.
        rootView.findViewById<View>(R.id.mask).setOnClickListenerWithDefaults(
            block = { hideAnimator.start() })
        // 初始化猫列表
        updateMyCatsView()
        updateFollowingCatsView()
    }

    fun updateFollowingCatsView() {
        // With no followed cats, the placeholder is shown and the grid, divider line and
        // all-following link are hidden.
        if (myFollowingCats.isEmpty()) {
            rootView.findViewById<View>(R.id.noMyFollowingCatsLayout)
                .visibility = VISIBLE
            rootView.findViewById<View>(R.id.myFollowingCats)
                .visibility = GONE
            rootView.findViewById<View>(R.id.line)
                .visibility = GONE
            rootView.findViewById<View>(R.id.allFollowingCats)
                .visibility = GONE
        } else {
            rootView.findViewById<View>(R.id.noMyFollowingCatsLayout)
                .visibility = GONE
            rootView.findViewById<View>(R.id.myFollowingCats)
                .visibility = VISIBLE
            rootView.findViewById<View>(R.id.line)
                .visibility = VISIBLE
            rootView.findViewById<View>(R.id.allFollowingCats)
                .visibility = VISIBLE
        }
        rootView.findViewById<GridLayout>(R.id.myFollowingCats).let { grid ->
            if (myFollowingCats.isNotEmpty()) {
                // size / 5 + 1 rows: 7 cats give 2 rows, and 10 cats give 3, one of them left
                // empty.
                val rowCount = (myFollowingCats.size / 5) + 1  // 每行5个
                grid.rowCount = rowCount
                grid.columnCount = 5
                // Posting queues the fill on the grid's UI thread to run after the visibility and
                // size changes above.
                grid.post(
                    FollowPetGridFiller(
                        this,
                        grid,
                        myFollowingCats
                    )
                )
            }
        }
    }

    fun updateMyCatsView() {
        if (myCats.isEmpty()) {
            rootView.findViewById<View>(R.id.noMyCatsLayout)
                .visibility = VISIBLE
            rootView.findViewById<View>(R.id.myCats)
                .visibility = GONE
        } else {
            rootView.findViewById<View>(R.id.myCats)
                .visibility = VISIBLE
            rootView.findViewById<View>(R.id.noMyCatsLayout)
                .visibility = GONE
        }
        // When the list is empty, the grid is only hidden; its existing cells are not removed
        // here.
        rootView.findViewById<GridLayout>(R.id.myCats).let { grid ->
            if (myCats.isNotEmpty()) {
                // The same row count as the followed grid: 4 cats give 1 row and 5 give 2.
                val rowCount = (myCats.size / 5) + 1  // 每行5个
                grid.rowCount = rowCount
                grid.columnCount = 5
                grid.post(
                    PetGridFiller(
                        this,
                        grid,
                        myCats
                    )
                )
            }
        }
    }

    /**
     * Replaces the followed list, stores the total for the all-following tap and redraws the
     * section.
     */
    fun setFollowingCats(petInfoList: List<FollowPetInfo>, total: Int) {
        myFollowingCats.clear()
        myFollowingCats.addAll(petInfoList)
        followingTotal = total
        updateFollowingCatsView()
    }
}
