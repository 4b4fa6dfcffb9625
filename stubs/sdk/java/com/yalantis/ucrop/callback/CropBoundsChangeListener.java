// Stand-in for uCrop's CropBoundsChangeListener: the image view's crop aspect ratio changed
// (width / height).
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
