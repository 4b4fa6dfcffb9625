// Stand-in for uCrop's OverlayViewChangeListener: the overlay's crop frame moved (view coordinates).
package com.yalantis.ucrop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);
}
