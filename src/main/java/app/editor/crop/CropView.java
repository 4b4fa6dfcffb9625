/*
 * Inflates a crop layout holding a gesture image view and an overlay, then links the two with a
 * pair of listeners. Ratio changes flow from the image to the overlay, and rectangle edits flow
 * from the overlay to the image. The listeners reach both children through this view's getters, so
 * both fields must be set before either callback can fire.
 */
package app.editor.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.netease.meowcam.R;
import com.netease.meowcam.ui.retouch.crop.PetGestureCropImageView;
import com.netease.meowcam.ui.retouch.crop.PetOverlayView;


public class CropView extends FrameLayout {

    public PetGestureCropImageView cropImageView;
    public final PetOverlayView overlayView;

    public CropView(Context context, AttributeSet attrs) {
        // The incoming attrs are not passed to the superclass, so XML attributes on this tag do
        // not style the frame itself.
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.ucrop_view, this, true);

        cropImageView = findViewById(R.id.image_view_crop);
        overlayView = findViewById(R.id.view_overlay);

        // The overlay is styled from the theme and defaults, not from the attribute set.
        TypedArray array = context.obtainStyledAttributes(null, new int[0]);
        overlayView.processStyledAttributes(array);
        array.recycle();


        cropImageView.setCropBoundsChangeListener(new CropAspectListener(this));
        overlayView.setOverlayViewChangeListener(new CropRectListener(this));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false tells the parent this view does not scroll, so press feedback on
        // children shows at once.
        return false;
    }

    public PetGestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public PetOverlayView getOverlayView() {
        return overlayView;
    }
}
