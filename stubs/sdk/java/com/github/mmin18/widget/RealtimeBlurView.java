// Stand-in for RealtimeBlurView: a view that shows a blurred copy of whatever the window draws
// behind it, under a translucent white overlay. Before each frame it draws the window's view tree
// (at 1/DOWNSAMPLE scale) into a bitmap, box-blurs it and invalidates itself when the picture
// changed. Where the tree can't be drawn in software (hardware bitmaps), only the overlay shows.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class RealtimeBlurView extends View {
    private static final float DOWNSAMPLE = 4f;
    private static final float BLUR_RADIUS_DP = 10f;
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private Bitmap work;
    private Bitmap shown;
    private boolean capturing;
    private View observedRoot;

    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        capture();
        return true;
    };

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        // The attrs only reach View; the library reads its blur radius, downsample factor and
        // overlay color from them, while this stub always uses the constants above.
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        observedRoot = getRootView();
        observedRoot.getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (observedRoot != null) {
            observedRoot.getViewTreeObserver().removeOnPreDrawListener(preDraw);
            observedRoot = null;
        }
        work = null;
        shown = null;
        super.onDetachedFromWindow();
    }

    private void capture() {
        View root = getRootView();
        if (capturing || root == null || root == this || !isShown() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = Math.max(1, (int) (getWidth() / DOWNSAMPLE));
        int height = Math.max(1, (int) (getHeight() / DOWNSAMPLE));
        if (work == null || work.getWidth() != width || work.getHeight() != height) {
            work = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        int[] here = new int[2];
        int[] rootAt = new int[2];
        getLocationInWindow(here);
        root.getLocationInWindow(rootAt);
        work.eraseColor(0);
        Canvas canvas = new Canvas(work);
        canvas.scale(width / (float) getWidth(), height / (float) getHeight());
        canvas.translate(-(here[0] - rootAt[0]), -(here[1] - rootAt[1]));
        capturing = true;
        try {
            root.draw(canvas);
        } catch (RuntimeException e) {
            shown = null;
            return;
        } finally {
            capturing = false;
        }
        int radius = Math.max(1, Math.round(BLUR_RADIUS_DP * getResources().getDisplayMetrics().density / DOWNSAMPLE));
        // This is a Java box blur rather than the library's RenderScript blur, so the strength and
        // edges of the blur differ somewhat.
        boxBlur(work, radius);
        if (shown == null || !shown.sameAs(work)) {
            Bitmap previous = shown;
            shown = work;
            work = previous;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown != null) {
            src.set(0, 0, shown.getWidth(), shown.getHeight());
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(shown, src, dst, paint);
        }
        canvas.drawColor(OVERLAY_COLOR);
    }

    /** Two passes of a horizontal and a vertical box blur, in place. */
    static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pixels, temp, w, h, radius, 1, w);
            blurLine(temp, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs `lines` lines of `length` pixels; step moves along a line, stride to the next line. */
    private static void blurLine(int[] in, int[] out, int length, int lines, int radius, int step, int stride) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[base + clamp(i - radius, length) * step];
                int entering = in[base + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
