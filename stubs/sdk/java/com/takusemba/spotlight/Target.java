// Stand-in for Spotlight's Target: where the hole goes (a view's centre or a window point), its
// shape, and an optional view laid over the dimmed screen (e.g. the guide text).
package com.takusemba.spotlight;

import android.graphics.PointF;
import android.view.View;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

public final class Target {
    final View anchorView;
    final PointF anchorPoint;
    final Shape shape;
    final View overlay;

    private Target(View anchorView, PointF anchorPoint, Shape shape, View overlay) {
        this.anchorView = anchorView;
        this.anchorPoint = anchorPoint;
        this.shape = shape;
        this.overlay = overlay;
    }

    /** The anchor in window coordinates, read when the target is shown. */
    PointF anchorInWindow() {
        if (anchorView == null) {
            return anchorPoint;
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        return new PointF(location[0] + anchorView.getWidth() / 2f, location[1] + anchorView.getHeight() / 2f);
    }

    public static final class Builder {
        private View anchorView;
        private PointF anchorPoint = new PointF();
        private Shape shape = new Circle(100f);
        private View overlay;

        public Builder setAnchor(View view) {
            anchorView = view;
            return this;
        }

        public Builder setAnchor(float x, float y) {
            anchorView = null;
            anchorPoint = new PointF(x, y);
            return this;
        }

        public Builder setShape(Shape targetShape) {
            shape = targetShape;
            return this;
        }

        public Builder setOverlay(View view) {
            overlay = view;
            return this;
        }

        public Target build() {
            return new Target(anchorView, anchorPoint, shape, overlay);
        }
    }
}
