/*
 * Plays an animated GIF into an ImageView by reusing one ARGB_8888 bitmap as the frame target.
 * Init resets any earlier playback, creates a GIFPlayerImpl over the encoded bytes, sizes the
 * bitmap to the GIF and draws the first frame. Each frame then schedules message 1 on the Handler,
 * and handleMessage draws the next frame and schedules the one after it, using the delay the
 * native decoder returns. pause and resume only remove or post that message, and release destroys
 * the decoder while keeping the bitmap for the next Init.
 */
package com.netease.mape;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.nio.ByteBuffer;

public class GIFPlayer {

    public GIFPlayerImpl mGifHandle = null;
    public Bitmap mGifFrame = null;
    public ImageView mImageView = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the GIFPlayer, so that
     * thread needs a Looper, and frames are decoded and shown on it.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mGifUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // release sets mGifHandle to null, so a message that was already queued ends here and
            // the frame loop stops.
            if (mImageView == null || mGifHandle == null || mGifFrame == null) {
                return;
            }
            // The return value of UpdateFrame is used as the wait before the next frame, so native
            // code sets the timing.
            final int delay = mGifHandle.UpdateFrame(mGifFrame);
            mGifUpdateHandler.sendEmptyMessageDelayed(1, delay);
            mImageView.setImageBitmap(mGifFrame);
        }
    };

    public GIFPlayer(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * Returns false and releases everything if the decoder fails to initialise or reports a width
     * or height of zero or less.
     */
    public boolean Init(ByteBuffer byteBuffer, boolean loop) {
        // Tears down any playback that is still running, so calling Init again replaces the old
        // GIF instead of running two.
        release();
        if (mGifHandle == null) {
            mGifHandle = new GIFPlayerImpl();
        }

        boolean ret = mGifHandle.Init(byteBuffer, loop);
        if (!ret) {
            release();
            return false;
        }

        int gifWidth = mGifHandle.getWidth();
        int gifHeight = mGifHandle.getHeight();
        if (gifWidth <= 0 || gifHeight <= 0) {
            release();
            return false;
        }

        // A bitmap left over from an earlier GIF is kept only if its size matches, for example
        // 320x240 against a 320x240 GIF; any other size is recycled and rebuilt.
        if (mGifFrame != null) {
            int bitMapWidth = mGifFrame.getWidth();
            int bitMapHeight = mGifFrame.getHeight();
            if (gifWidth != bitMapWidth || gifHeight != bitMapHeight) {
                mGifFrame.recycle();
                mGifFrame = null;
            }
        }

        if (mGifFrame == null) {
            mGifFrame = Bitmap.createBitmap(gifWidth, gifHeight, Bitmap.Config.ARGB_8888);
        }

        int delay = mGifHandle.UpdateFrame(mGifFrame);
        if (mImageView != null) {
            mImageView.setImageBitmap(mGifFrame);
        }
        // Removing any pending message first stops two frame loops from running at once.
        mGifUpdateHandler.removeMessages(1);
        mGifUpdateHandler.sendEmptyMessageDelayed(1, delay);
        // ret is true on this path.
        return ret;
    }

    public void resume() {
        // Removing before posting keeps a single loop running and draws the next frame at once
        // instead of waiting for the old delay.
        mGifUpdateHandler.removeMessages(1);
        mGifUpdateHandler.sendEmptyMessage(1);
    }

    public void pause() {
        mGifUpdateHandler.removeMessages(1);
    }

    public void release() {
        if (mGifHandle != null) {
            mGifHandle.release();
            mGifHandle = null;
        }

        if (mGifFrame != null) {
            // The bitmap is cleared through native code but not recycled, so Init can reuse it if
            // the next GIF has the same size.
            GIFPlayerImpl.ClearBitmap(mGifFrame);
        }

        if (mImageView != null) {
            // Shows the cleared frame rather than leaving the last GIF frame on screen.
            mImageView.setImageBitmap(mGifFrame);
        }

        mGifUpdateHandler.removeMessages(1);
    }
}
