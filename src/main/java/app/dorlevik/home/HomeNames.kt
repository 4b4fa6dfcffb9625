package app.dorlevik.home

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import app.util.common.setClickListenerWithDefaults
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

// The short names and call forms the today-feed helpers of this package use for library calls.

/** = findFirstVisibleItemPosition */
internal fun LinearLayoutManager.g1() = findFirstVisibleItemPosition()

/** = findLastVisibleItemPosition */
internal fun LinearLayoutManager.l1() = findLastVisibleItemPosition()

/** = getAdapterPosition */
internal fun RecyclerView.ViewHolder.e() = adapterPosition

/** = runInTransaction */
internal fun RoomDatabase.i(body: Runnable) = runInTransaction(body)

/** = asDrawable (the preload of the cat cards' pictures) */
internal fun RequestManager.g(): RequestBuilder<Drawable> = asDrawable()

/** = preload */
internal fun <T> RequestBuilder<T>.F() = preload()

/**
 * A click listener that ignores taps closer than [millis] to the last one.
 */
internal fun setClickListener(view: View, millis: Long, doClick: () -> Unit) =
    view.setClickListenerWithDefaults(millis) { doClick() }

internal fun setClickListenerWithDefaults(view: View, millis: Long, action: (View) -> Unit) =
    view.setClickListenerWithDefaults(millis, action)
