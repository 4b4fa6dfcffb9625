/*
 * A SurfaceTexture that remembers the last size passed to setDefaultBufferSize, so other threads
 * can read it back. It also carries a flag that threads can flip atomically to mark a stream as
 * new.
 */
package preview.texture;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SurfaceTexture a preview view hands to CameraController. dirty is set when the camera is
 * restarted with a new size and cleared when the first frame of the new stream arrives.
 */
public class PreviewTexture extends SurfaceTexture {
    /**
     * Starts true, so a texture that has never received a frame already counts as waiting for its
     * first one.
     */
    public final AtomicBoolean dirty = new AtomicBoolean(true);

    /** The GL texture (GL_TEXTURE_EXTERNAL_OES) the frames are streamed into. */
    public final int textureId;

    /** The buffer size CameraController asked for; 0 until it is set. */
    public volatile int bufferWidth;
    /**
     * Written together with bufferWidth but not atomically with it, so a reader running during a
     * resize can see one new and one old value.
     */
    public volatile int bufferHeight;

    public PreviewTexture(int textureId) {
        super(textureId);
        this.textureId = textureId;
    }

    @Override
    public void setDefaultBufferSize(int width, int height) {
        // The platform call runs first, so if it throws, the two fields keep the previous size.
        super.setDefaultBufferSize(width, height);
        bufferWidth = width;
        bufferHeight = height;
    }
}
