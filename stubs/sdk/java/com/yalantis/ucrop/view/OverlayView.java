// Stand-in for uCrop's OverlayView: dims the picture outside the crop frame and draws the frame
// with a 3x3 grid. setTargetAspectRatio (width / height) sets the largest frame of that ratio
// centred in the view (inside its padding). In freestyle mode (setFreestyleCropMode(1 or 2)) a
// corner can be dragged to resize the frame; other touches pass to the picture below. Each new
// frame goes to the OverlayViewChangeListener.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;

public class OverlayView extends View {
    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;
    public static final int FREESTYLE_CROP_MODE_ENABLE_WITH_PASS_THROUGH = 2;

    protected final RectF mCropViewRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetAspectRatio;
    private boolean boundsPending = true;
    private int freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private OverlayViewChangeListener overlayViewChangeListener;
    private int draggedCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(0x8C000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(dp(1));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(dp(0.5f));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setStrokeWidth(dp(3));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The stand-in knows no attribute indexes of its own: the defaults set in the constructor stay. */
    public void processStyledAttributes(TypedArray attributes) {
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        overlayViewChangeListener = listener;
    }

    public void setFreestyleCropMode(int mode) {
        freestyleCropMode = mode;
        invalidate();
    }

    /** width / height of the frame; 0 or less uses the whole view. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (getWidth() > 0 && getHeight() > 0) {
            setupCropBounds();
        } else {
            boundsPending = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || boundsPending) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        boundsPending = false;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (targetAspectRatio > 0) {
            if (width / targetAspectRatio > height) {
                float frameWidth = height * targetAspectRatio;
                left += (width - frameWidth) / 2;
                width = frameWidth;
            } else {
                float frameHeight = width / targetAspectRatio;
                top += (height - frameHeight) / 2;
                height = frameHeight;
            }
        }
        mCropViewRect.set(left, top, left + width, top + height);
        notifyCropRect();
        invalidate();
    }

    private void notifyCropRect() {
        if (overlayViewChangeListener != null) {
            overlayViewChangeListener.onCropRectUpdated(new RectF(mCropViewRect));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = mCropViewRect;
        if (r.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), r.top, dimPaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dimPaint);
        for (int i = 1; i < 3; i++) {
            float x = r.left + r.width() * i / 3;
            float y = r.top + r.height() * i / 3;
            canvas.drawLine(x, r.top, x, r.bottom, gridPaint);
            canvas.drawLine(r.left, y, r.right, y, gridPaint);
        }
        canvas.drawRect(r, framePaint);
        if (freestyleCropMode != FREESTYLE_CROP_MODE_DISABLE) {
            float arm = dp(12);
            float[][] corners = {{r.left, r.top, 1, 1}, {r.right, r.top, -1, 1}, {r.right, r.bottom, -1, -1}, {r.left, r.bottom, 1, -1}};
            for (float[] c : corners) {
                canvas.drawLine(c[0], c[1], c[0] + arm * c[2], c[1], cornerPaint);
                canvas.drawLine(c[0], c[1], c[0], c[1] + arm * c[3], cornerPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (freestyleCropMode == FREESTYLE_CROP_MODE_DISABLE || mCropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Modes 1 and 2 act the same here and only corners are taken. In the library, mode
                // 1 also lets a touch inside the frame drag the whole frame, while mode 2 passes
                // such touches to the picture.
                draggedCorner = cornerAt(x, y);
                return draggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner < 0) {
                    return false;
                }
                moveCorner(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedCorner < 0) {
                    return false;
                }
                draggedCorner = -1;
                notifyCropRect();
                return true;
            default:
                return draggedCorner >= 0;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none within reach. */
    private int cornerAt(float x, float y) {
        float reach = dp(30);
        float[][] corners = {{mCropViewRect.left, mCropViewRect.top}, {mCropViewRect.right, mCropViewRect.top},
                {mCropViewRect.right, mCropViewRect.bottom}, {mCropViewRect.left, mCropViewRect.bottom}};
        int found = -1;
        float best = reach;
        for (int i = 0; i < corners.length; i++) {
            float distance = (float) Math.hypot(x - corners[i][0], y - corners[i][1]);
            if (distance <= best) {
                best = distance;
                found = i;
            }
        }
        return found;
    }

    private void moveCorner(float x, float y) {
        float min = dp(50);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        RectF r = mCropViewRect;
        if (draggedCorner == 0 || draggedCorner == 3) {
            r.left = Math.max(left, Math.min(x, r.right - min));
        } else {
            r.right = Math.min(right, Math.max(x, r.left + min));
        }
        if (draggedCorner == 0 || draggedCorner == 1) {
            r.top = Math.max(top, Math.min(y, r.bottom - min));
        } else {
            r.bottom = Math.min(bottom, Math.max(y, r.top + min));
        }
    }
}
