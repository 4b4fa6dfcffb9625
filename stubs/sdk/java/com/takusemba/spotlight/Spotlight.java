// Stand-in for Spotlight: a guide overlay added to a container. It dims the container with the
// background colour (a colour value, not a resource id), cuts the current target's shape out of it,
// and shows the target's overlay view. start() fades it in and reports onStarted; next() moves to
// the next target, or finishes after the last; finish() fades it out, removes it and reports onEnded.
package com.takusemba.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Spotlight {
    private final ViewGroup container;
    private final List<Target> targets;
    private final long duration;
    private final OnSpotlightListener listener;
    private final SpotlightView view;
    private int index = -1;
    private boolean finished;

    private Spotlight(Context context, ViewGroup container, List<Target> targets, int backgroundColor, long duration,
                      OnSpotlightListener listener) {
        this.container = container;
        this.targets = targets;
        this.duration = duration;
        this.listener = listener;
        this.view = new SpotlightView(context, backgroundColor);
    }

    public void start() {
        if (index >= 0 || finished) {
            return;
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setAlpha(0f);
        show(0);
        view.animate().alpha(1f).setDuration(duration).withEndAction(() -> {
            if (listener != null) {
                listener.onStarted();
            }
        }).start();
    }

    /**
     * Only start, next and finish exist here; the real Spotlight also has previous() and
     * show(index) to step back or jump to a target.
     */
    public void next() {
        if (index < 0 || finished) {
            return;
        }
        if (index + 1 < targets.size()) {
            show(index + 1);
        } else {
            finish();
        }
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            container.removeView(view);
            if (listener != null) {
                listener.onEnded();
            }
        }).start();
    }

    private void show(int position) {
        index = position;
        view.show(targets.isEmpty() ? null : targets.get(position), container);
    }

    public static final class Builder {
        private final Activity activity;
        private ViewGroup container;
        private final List<Target> targets = new ArrayList<>();
        private int backgroundColor = 0xB3000000;
        private long duration = 1000;
        private OnSpotlightListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContainer(ViewGroup viewGroup) {
            container = viewGroup;
            return this;
        }

        public Builder setTargets(Target... list) {
            targets.clear();
            targets.addAll(Arrays.asList(list));
            return this;
        }

        /** The dimming colour as a colour value (ARGB). */
        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setDuration(long millis) {
            duration = millis;
            return this;
        }

        public Builder setOnSpotlightListener(OnSpotlightListener spotlightListener) {
            listener = spotlightListener;
            return this;
        }

        public Spotlight build() {
            ViewGroup parent = container != null ? container : (ViewGroup) activity.getWindow().getDecorView();
            return new Spotlight(activity, parent, targets, backgroundColor, duration, listener);
        }
    }

    /** Dims everything but the current target's shape; touches pass through to the page below. */
    private static final class SpotlightView extends FrameLayout {
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Target target;
        private final PointF point = new PointF();

        SpotlightView(Context context, int backgroundColor) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dim.setColor(backgroundColor);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void show(Target next, ViewGroup container) {
            if (target != null && target.overlay != null) {
                removeView(target.overlay);
            }
            target = next;
            if (next != null) {
                PointF anchor = next.anchorInWindow();
                int[] origin = new int[2];
                container.getLocationInWindow(origin);
                point.set(anchor.x - origin[0], anchor.y - origin[1]);
                if (next.overlay != null) {
                    addView(next.overlay);
                }
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            if (target != null && target.shape != null) {
                target.shape.draw(canvas, point, clear);
            }
        }
    }
}
