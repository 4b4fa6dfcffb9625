/*
 * Holds one preview output's texture, which may start empty and be filled later.
 */
package preview.texture;

/**
 * One preview output of CameraController. The view that renders the preview fills texture once
 * its GL surface exists; CameraController skips a slot whose texture is still null.
 */
public class PreviewSlot {
    /**
     * Volatile, so a texture set on one thread is seen by readers on another without locking.
     */
    public volatile PreviewTexture texture;

    public PreviewSlot() {
    }

    public PreviewSlot(PreviewTexture texture) {
        this.texture = texture;
    }
}
