// Stand-in for uCrop's GestureCropImageView: a CropImageView moved by dragging, scaled by pinching
// (up to MAX_SCALE_MULTIPLIER times the covering scale) and, when enabled, turned with two fingers.
// When the fingers lift, the picture is brought back to cover the crop frame.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends CropImageView {
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    private float lastAngle = Float.NaN;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float current = getCurrentScale();
                if (current * factor > mMaxScale) {
                    factor = mMaxScale / current;
                }
                postScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Only dragging is handled here: a double tap does nothing in this stub, whereas the
        // library's view zooms in on a double tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getViewBitmap() == null) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (rotateEnabled) {
            rotate(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            setImageToWrapCropBounds(true);
        }
        return true;
    }

    private void rotate(MotionEvent event) {
        if (event.getPointerCount() < 2 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            lastAngle = Float.NaN;
            return;
        }
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        float angle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        if (!Float.isNaN(lastAngle)) {
            postRotate(angle - lastAngle, (x0 + x1) / 2, (y0 + y1) / 2);
        }
        lastAngle = angle;
    }
}
