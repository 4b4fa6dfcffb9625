/*
 * Acts on the data source currently published by a CatPhotoDataSourceFactory. Kind 0 empties the
 * photo cache, notifies the cache of the change and then refreshes the source; kind 1 runs the
 * queued retry callbacks once and empties the queue. Both kinds do nothing when no source is
 * current.
 */
package unnamed;

import app.dorlevik.review.CatPhotoDataSource;
import core.app.main.ui.cattime.photo.PhotoCache;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingCallbackClear extends Lambda<Unit> implements Function0<Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0) {
            CatPhotoDataSource dataSource = ((CatPhotoDataSource.CatPhotoDataSourceFactory) this.target).sourceLiveData.getCurrent();
            if (dataSource != null) {
                // The cache is cleared and notifyChanged is called before refresh, so the reload
                // starts from an empty cache.
                PhotoCache photoCache = dataSource.photoCache;
                photoCache.items.clear();
                photoCache.notifyChanged();
                dataSource.refresh();
            }
            return Unit.INSTANCE;
        } else if (i == 1) {
            CatPhotoDataSource dataSource2 = ((CatPhotoDataSource.CatPhotoDataSourceFactory) this.target).sourceLiveData.getCurrent();
            // The callbacks run in the list's iteration order. An empty list skips both the loop
            // and the clear.
            if (dataSource2 != null && !dataSource2.retryCallbacks.isEmpty()) {
                Iterator<Function0<Unit>> it = dataSource2.retryCallbacks.iterator();
                while (it.hasNext()) {
                    it.next().invoke();
                }
                // The list is cleared only after every callback has run, so if one throws, all
                // entries stay queued.
                dataSource2.retryCallbacks.clear();
            }
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public PendingCallbackClear(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
