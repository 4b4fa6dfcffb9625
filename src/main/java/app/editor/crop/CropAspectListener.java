/*
 * Forwards aspect-ratio changes reported by the crop image view to the overlay of the same
 * CropView, so the drawn frame keeps the image's ratio.
 */
package app.editor.crop;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;

public class CropAspectListener implements CropBoundsChangeListener {
    public final CropView cropView;

    public CropAspectListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onCropAspectRatioChanged(float cropRatio) {
        cropView.getOverlayView().setTargetAspectRatio(cropRatio);
    }
}
