// Stand-in for Spotlight's Shape: the hole cut into the overlay around a target.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    /**
     * Takes no animation progress here; real Spotlight shapes also carry a duration and an
     * interpolator and draw scaled by the animation's progress.
     */
    void draw(Canvas canvas, PointF point, Paint paint);
}
