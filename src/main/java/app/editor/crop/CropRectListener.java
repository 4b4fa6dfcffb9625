/*
 * Works in the opposite direction to CropAspectListener: when the overlay's crop rectangle moves,
 * the rectangle is pushed into the crop image view of the same CropView.
 */
package app.editor.crop;

import android.graphics.RectF;

import com.yalantis.ucrop.callback.OverlayViewChangeListener;

public class CropRectListener implements OverlayViewChangeListener {
    public final CropView cropView;

    public CropRectListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onCropRectUpdated(RectF cropRect) {
        cropView.getCropImageView().setCropRect(cropRect);
    }
}
