/*
 * Per-texture frame callback registered by CameraController.onOpened. While it is still listed in
 * the controller's frameListeners, it clears the dirty flag of every slot texture, and it always
 * forwards the frame to the controller's frameListener.
 */
package app.anim;

import android.graphics.SurfaceTexture;

import preview.texture.PreviewSlot;
import preview.texture.PreviewTexture;

public class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final CameraController controller;

    public FrameAvailableListener(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if(controller.frameListeners.contains(this)) {
            for (PreviewSlot p : controller.previewSlots) {
                PreviewTexture texture = p.texture;
                if (texture == null) {
                    continue;
                }
                texture.dirty.set(false);
            }
        }
        if(controller.frameListener!=null){
            controller.frameListener.onFrame();
        }
    }
}
