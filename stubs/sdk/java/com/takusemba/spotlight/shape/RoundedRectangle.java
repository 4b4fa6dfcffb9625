// Stand-in for Spotlight's RoundedRectangle shape (centred on the target's anchor).
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class RoundedRectangle implements Shape {
    private final float height;
    private final float width;
    private final float radius;

    public RoundedRectangle(float height, float width, float radius) {
        this.height = height;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF point, Paint paint) {
        // Drawn at full size at once; the real RoundedRectangle grows with the opening animation.
        canvas.drawRoundRect(point.x - width / 2, point.y - height / 2, point.x + width / 2, point.y + height / 2,
                radius, radius, paint);
    }
}
