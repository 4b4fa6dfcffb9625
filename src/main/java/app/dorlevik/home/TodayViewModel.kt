/*
 * Supplies the home screen's single "today" cat card and its paged card feed. loadCatCard picks
 * the card from a JSON copy of the server list, kept in preferences under today_cat_card_data. It
 * fetches through getCatCardFromServer when that copy is missing, unreadable or bypassed, and then
 * preloads every card image into Glide's cache. updateTodayShowCard advances a stored index so
 * each call shows the next card, writes the list back, and starts a background refetch once the
 * saved list is from another day. getTodayCards is separate: it pages Room's card table, and a
 * boundary callback fills that table from the network.
 */
package app.dorlevik.home

import com.netease.meowcam.model.Card
import app.repository.Listing
import app.db.dao.CardDataSourceFactory
import app.db.dao.CardDaoImpl
import androidx.room.RoomSQLiteQuery
import androidx.paging.PagedList
import androidx.paging.LivePagedListBuilder
import androidx.lifecycle.MutableLiveData
import android.content.Context
import app.base.BaseViewModel
import app.log.ImageLoader
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.net.MeowApi
import app.net.Session
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.CatCard
import com.netease.meowcam.model.CatCardList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class TodayViewModel (
    private val context: Context,
    private val apiService: MeowApi,
    private val appDatabase: AppDatabase,
    private val mImageLoader : ImageLoader
) : BaseViewModel()
{
    /**
     * Used as both the w and the h value in each preload URL; being a public var, it can be
     * changed before loadCatCard runs.
     */
    var imageWidth = 1080
    /**
     * Null after a failed fetch, and a fixed placeholder card when the user is not logged in or
     * has no pets.
     */
    val currentCard = MutableLiveData<CatCard?>()
    /**
     * Holds a copy of the last list passed to updateTodayShowCard, replaced on each call.
     */
    val cardList = ArrayList<CatCard>()

    init
    {
        mImageLoader.setContext(context)
    }

    /**
     * Bridges a launch in scope to the caller through a CompletableDeferred, so the caller
     * suspends until the request ends. The result is saved to preferences only when it has cards,
     * but an empty list is still returned. Any exception is logged and gives null.
     */
    suspend fun getCatCardFromServer(): CatCardList?
    {
        val deferred = CompletableDeferred<CatCardList?>()
        scope.launch {
            try
            {
                val result = apiService.getIndexSlideShow().await()
                val cardList = result.data
                if (cardList != null && cardList.cards.isNotEmpty())
                {
                    // A null JSON result is stored as an empty string, which loadCatCard reads as
                    // having no saved copy.
                    putPreference(context, "today_cat_card_data", cardList.toJsonObject() ?: "")
                }
                deferred.complete(cardList)
            }
            catch (ex: Exception)
            {
                Logger.logError(ex.message ?: "")
                deferred.complete(null)
            }
        }
        return deferred.await()
    }

    /**
     * With forceLoad false, the saved list is reused and advanced by one card. With forceLoad
     * true, or when nothing is saved, the list is fetched first. Both paths need a logged-in user
     * whose login info has hasPets set.
     */
    fun loadCatCard(forceLoad: Boolean = false)
    {
        if (Session.currentLoginInfo != null  && Session.currentLoginInfo?.hasPets == true)
        {
            var previousDataString = ""
            if (!forceLoad)
            {
                previousDataString = getPreference(context, "today_cat_card_data", previousDataString)
            }

            if (previousDataString.isEmpty() == true)
            {
                scope.launch {
                    // A fetched list becomes the shown card through updateTodayShowCard, while a
                    // failed fetch clears currentCard.
                    val result = getCatCardFromServer()
                    if (result != null)
                    {
                        updateTodayShowCard(result)
                    }
                    else
                    {
                        currentCard.value = null
                    }

                    // Reads preferences again rather than using result, so the preloaded images
                    // are those of the last saved list, which is the older copy if the fetch
                    // failed.
                    val jo = getPreference(context, "today_cat_card_data", "").fromJson(CatCardList::class.java)
                    jo?.let {
                        for (card in it.cards)
                        {
                            val url = card.url ?: ""

                            var imageUrl = ""

                            // Appends the size query to the card URL. With imageWidth 1080, a.jpg
                            // becomes a.jpg?fop=imageView/2/w/1080/h/1080, and a URL that already
                            // holds ? gets &fop=... instead. A null url yields the query string
                            // alone.
                            if (url.contains("?"))
                            {
                                imageUrl = "$url&fop=imageView/2/w/$imageWidth/h/$imageWidth"
                            }
                            else
                            {
                                imageUrl = "$url?fop=imageView/2/w/$imageWidth/h/$imageWidth"
                            }

                            if (imageUrl.isEmpty())
                            {
                                continue
                            }

                            try
                            {
                                // Glide is bound to the first live holder found in the loader: the
                                // fragment, then the activity, then the app context. If the held
                                // fragment's activity or the held activity is destroyed, this card
                                // is skipped rather than falling through to the next holder.
                                val fragRef = mImageLoader.fragmentRef.get()
                                if (fragRef != null && fragRef.activity != null)
                                {
                                    //有Fragment的，用Fragment的context加载
                                    if (fragRef.activity!!.isDestroyed)
                                    {
                                        continue
                                    }
                                    // preload with DiskCacheStrategy.ALL only fills Glide's
                                    // caches, so the card view can later show the image without a
                                    // new download.
                                    Glide.with(fragRef).asDrawable()
                                        .load(imageUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .preload()
                                    continue
                                }

                                val actRef = mImageLoader.activityRef.get()
                                if (actRef != null)
                                {
                                    if (actRef.isDestroyed)
                                    {
                                        continue
                                    }
                                    Glide.with(actRef).asDrawable()
                                        .load(imageUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .preload()
                                    continue
                                }

                                //使用AppContext加载
                                val appContext = mImageLoader.contextRef.get()
                                if (appContext != null)
                                {
                                    Glide.with(appContext).asDrawable()
                                        .load(imageUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .preload()
                                }

                            }
                            catch (ex: Exception)
                            {
                                // A failure here is printed, and the loop moves on to the next
                                // card.
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }
            else
            {
                // The run block executes only when the saved text does not parse, because let
                // returns Unit otherwise. It then fetches and preloads exactly as the empty-cache
                // path does.
                previousDataString.fromJson(CatCardList::class.java)?.let {
                    updateTodayShowCard(it)
                }?: kotlin.run {
                    scope.launch {
                        val result = getCatCardFromServer()
                        if (result != null)
                        {
                            updateTodayShowCard(result)
                        }
                        else
                        {
                            currentCard.value = null
                        }

                        val jo = getPreference(context, "today_cat_card_data", "").fromJson(CatCardList::class.java)
                        jo?.let {
                            for (card in it.cards)
                            {
                                val url = card.url ?: ""

                                var imageUrl = ""

                                if (url.contains("?"))
                                {
                                    imageUrl = "$url&fop=imageView/2/w/$imageWidth/h/$imageWidth"
                                }
                                else
                                {
                                    imageUrl = "$url?fop=imageView/2/w/$imageWidth/h/$imageWidth"
                                }

                                if (imageUrl.isEmpty())
                                {
                                    continue
                                }

                                try
                                {
                                    val fragRef = mImageLoader.fragmentRef.get()
                                    if (fragRef != null && fragRef.activity != null)
                                    {
                                        //有Fragment的，用Fragment的context加载
                                        if (fragRef.activity!!.isDestroyed)
                                        {
                                            continue
                                        }
                                        Glide.with(fragRef).asDrawable()
                                            .load(imageUrl)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .preload()
                                        continue
                                    }

                                    val actRef = mImageLoader.activityRef.get()
                                    if (actRef != null)
                                    {
                                        if (actRef.isDestroyed)
                                        {
                                            continue
                                        }
                                        Glide.with(actRef).asDrawable()
                                            .load(imageUrl)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .preload()
                                        continue
                                    }

                                    //使用AppContext加载
                                    val appContext = mImageLoader.contextRef.get()
                                    if (appContext != null)
                                    {
                                        Glide.with(appContext).asDrawable()
                                            .load(imageUrl)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .preload()
                                    }

                                }
                                catch (ex: Exception)
                                {
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }

        }
        else
        {
            //示意没有登录的细长图
            val defaultCard = CatCard("", 2,  "", "", "", "", "", 0)
            // Any state other than logged in with pets shows this fixed card instead of the list.
            currentCard.value = defaultCard
        }
    }

    /**
     * Returns at once for an empty list, leaving currentCard and the saved copy unchanged.
     */
    fun updateTodayShowCard(cardData: CatCardList)
    {
        if (cardData.cards.isEmpty())
        {
            return
        }

        // Wraps to 0 past either end. An index of 2 with 3 cards gives 3, which becomes 0, and a
        // stored index of -5 gives -4, which also becomes 0.
        var nextIndex = cardData.index + 1
        if (nextIndex < 0 || nextIndex >= cardData.cards.size)
        {
            nextIndex = 0
        }

        currentCard.value = cardData.cards[nextIndex]
        cardData.index = nextIndex
        // index and updateTime are changed on the passed object and then saved, so the next load
        // from the saved copy shows the following card.
        cardData.updateTime = System.currentTimeMillis()

        cardList.clear()
        cardList.addAll(cardData.cards)

        val jo = cardData.toJsonObject()
        jo?.run {
            putPreference(context, "today_cat_card_data", this)
        }

        val currentDate = System.currentTimeMillis()
        val listDate = cardData.date
        val curDate = Date(currentDate)
        val preDate = Date(listDate)

        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.setTime(curDate)
        cal2.setTime(preDate)

        // Compares calendar year and day of year in the default time zone. When cardData.date
        // falls on another day, a fresh list is fetched in the background. That fetch only
        // rewrites the saved copy, and currentCard does not change until a later load.
        if (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR) ||
            cal1.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR))
        {
            scope.launch {
                getCatCardFromServer()
            }
        }
    }


    /**
     * The today feed: cards paged from index/card_list into the card table, in server order.
     */
    fun getTodayCards(): Listing<Card> {
        // The callback gets scope, 0 and the page size. Paging calls it when the card table yields
        // no rows or when the last row is reached. Its loadingState, networkState, retryFailed and
        // retryAction back the Listing's fields.
        val callback = TodayCardBoundaryCallback2(apiService, appDatabase, scope, 0, CARD_PAGE_SIZE)
        // Zero bind arguments, since the SQL has no placeholders.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM card ORDER BY idx ASC", 0)
        val factory = CardDataSourceFactory(appDatabase.cardDao() as CardDaoImpl, query)
        // Both the first load and later loads fetch pages of 10. With placeholders off, the list
        // holds only rows already loaded.
        val config = PagedList.Config.Builder()
            .setPageSize(CARD_PAGE_SIZE)
            .setInitialLoadSizeHint(CARD_PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()
        val pagedList = LivePagedListBuilder(factory, config).setBoundaryCallback(callback).build()
        return Listing(
            pagedList = pagedList,
            emptyState = callback.loadingState,
            loadState = callback.networkState,
            retry = { callback.retryFailed() },
            refresh = callback.retryAction
        )
    }

    companion object {
        private const val CARD_PAGE_SIZE = 10
    }
}
