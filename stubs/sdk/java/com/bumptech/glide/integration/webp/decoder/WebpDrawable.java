// Stand-in for the Glide WebP integration's WebpDrawable (animated WebP). Without the native WebP
// frame decoder, Glide decodes WebP through the platform as a still picture, so a WebpDrawable here
// holds one frame: it draws that frame, and an "animation" run ends at once, telling the
// registered callbacks (start, then end) on the main thread.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import java.util.ArrayList;
import java.util.List;

public class WebpDrawable extends Drawable implements Animatable, Animatable2Compat {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Animatable2Compat.AnimationCallback> callbacks = new ArrayList<>();
    private int loopCount;
    private boolean running;

    public WebpDrawable(Bitmap frame) {
        this.frame = frame;
    }

    public Bitmap getFirstFrame() {
        return frame;
    }

    public void setLoopCount(int loopCount) {
        // The loop count is only stored here; the Glide WebP integration's WebpDrawable uses it to
        // decide when its animation stops.
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void startFromFirstFrame() {
        running = false;
        start();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        invalidateSelf();
        // Start and end are posted back to back with no frames in between, unlike the library's
        // WebpDrawable, which steps through the decoded frames and ends only after its loop count.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Animatable2Compat.AnimationCallback callback : new ArrayList<>(callbacks)) {
                callback.onAnimationStart(this);
            }
            running = false;
            for (Animatable2Compat.AnimationCallback callback : new ArrayList<>(callbacks)) {
                callback.onAnimationEnd(this);
            }
        });
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void registerAnimationCallback(Animatable2Compat.AnimationCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public boolean unregisterAnimationCallback(Animatable2Compat.AnimationCallback callback) {
        return callbacks.remove(callback);
    }

    @Override
    public void clearAnimationCallbacks() {
        callbacks.clear();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null && !frame.isRecycled()) {
            Rect bounds = getBounds();
            canvas.drawBitmap(frame, null, bounds, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }
}
