/*
 * Loads the next page of today cards when the paging loader asks for one. In the owner's UI scope
 * it marks the load as in progress and fetches a page at the owner's current offset. It then
 * shifts each card index by that offset, inserts the cards in one database transaction on the IO
 * dispatcher and advances the offset. Results go to the owner's load result and the optional
 * callback, and the loading flag is cleared in every case.
 */
package app.dorlevik.home

import app.database.model.LoadResult
import app.db.dao.CardDaoImpl
import app.log.PagingLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TodayCardBoundaryCallback(private val owner: TodayCardBoundaryCallback2) : PagingLoader.LoadCallback {

    override fun onLoad(result: PagingLoader.LoadCallback.Callback?) {
        owner.getUiScope().launch {
            owner.getLoadResult().setValue(LoadResult.loading)
            try {
                val response = owner.getApiService().getCardList(
                    owner.getNextOffset(),
                    owner.getPageSize()
                ).await()
                val cardList = response.data
                if (cardList != null) {
                    val cards = cardList.cards
                    if (cards.isEmpty()) {
                        owner.getLoadResult().setValue(LoadResult.noMore)
                    } else {
                        // turn the page-relative indexes into absolute positions
                        for (card in cards) {
                            // For example, with offset 40 a card with idx 3 becomes 43.
                            card.idx += owner.getNextOffset().toLong()
                        }
                        withContext(Dispatchers.IO) {
                            owner.getDb().runInTransaction(Runnable {
                                (owner.getDb().cardDao() as CardDaoImpl).insert(cards)
                            })
                        }
                        owner.getLoadResult().setValue(LoadResult.loaded)
                    }
                    // The offset advances even for an empty page, but not when data is null or the
                    // request throws, so a failed page is retried at the same offset.
                    owner.setNextOffset(owner.getNextOffset() + owner.getPageSize())
                }
                result?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                owner.getLoadResult().setValue(LoadResult.failed(e.message))
                result?.onFailure(e)
            } finally {
                owner.setLoading(false)
            }
        }
    }
}
