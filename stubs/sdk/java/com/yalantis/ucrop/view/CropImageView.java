// Stand-in for uCrop's CropImageView: a TransformImageView with a crop rectangle (set by the
// overlay through setCropRect) that the picture must always cover. cropAndSaveImage renders the
// covered part of the picture at the picture's own resolution, writes it to the output URI given
// to setImageUri and reports it on the main thread.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends TransformImageView {
    static final float MAX_SCALE_MULTIPLIER = 10f;

    protected final RectF mCropRect = new RectF();
    protected float mMaxScale = Float.MAX_VALUE;
    private CropBoundsChangeListener cropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    /** The crop frame in view coordinates; the picture is moved and scaled to cover it. */
    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        if (getViewBitmap() != null) {
            // The library's setCropRect also takes the frame's width / height as the target aspect
            // ratio and recomputes the scale limits; this stub only stores the frame and wraps the
            // picture.
            setImageToWrapCropBounds(false);
        }
    }

    /** Until the overlay sets a frame, the whole view; the picture is scaled to cover the frame. */
    @Override
    protected void onImageLaidOut() {
        Bitmap bitmap = getViewBitmap();
        if (mCropRect.isEmpty()) {
            mCropRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        float scale = Math.max(mCropRect.width() / bitmap.getWidth(), mCropRect.height() / bitmap.getHeight());
        mCurrentImageMatrix.setScale(scale, scale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - bitmap.getWidth() * scale / 2,
                mCropRect.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(mCurrentImageMatrix);
        mMaxScale = scale * MAX_SCALE_MULTIPLIER;
        if (cropBoundsChangeListener != null) {
            // Always reports the picture's own width / height here, whereas the library reports
            // its target aspect ratio, falling back to the picture's only when none was set.
            cropBoundsChangeListener.onCropAspectRatioChanged((float) bitmap.getWidth() / bitmap.getHeight());
        }
    }

    /** Turns the picture about the centre of the crop frame. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
    }

    /** Scales the picture up and moves it as little as needed so that it covers the crop frame. */
    public void setImageToWrapCropBounds(boolean animate) {
        // The animate flag is ignored: the picture always jumps into place, while the library
        // animates the move when the flag is true.
        if (getViewBitmap() == null || mCropRect.isEmpty()) {
            return;
        }
        RectF image = currentImageRect();
        float grow = Math.max(mCropRect.width() / image.width(), mCropRect.height() / image.height());
        if (grow > 1f) {
            postScale(grow, mCropRect.centerX(), mCropRect.centerY());
            image = currentImageRect();
        }
        float dx = 0;
        float dy = 0;
        if (image.left > mCropRect.left) {
            dx = mCropRect.left - image.left;
        } else if (image.right < mCropRect.right) {
            dx = mCropRect.right - image.right;
        }
        if (image.top > mCropRect.top) {
            dy = mCropRect.top - image.top;
        } else if (image.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - image.bottom;
        }
        postTranslate(dx, dy);
    }

    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        final Bitmap source = getViewBitmap();
        final Uri output = getImageOutputUri();
        if (source == null || output == null || mCropRect.isEmpty()) {
            mainHandler.post(() -> callback.onCropFailure(new IllegalStateException("no picture or crop frame")));
            return;
        }
        setImageToWrapCropBounds(false);
        final Matrix matrix = new Matrix(mCurrentImageMatrix);
        final RectF crop = new RectF(mCropRect);
        final float scale = getCurrentScale();
        final Context context = getContext();
        new Thread(() -> {
            try {
                int width = Math.max(1, Math.round(crop.width() / scale));
                int height = Math.max(1, Math.round(crop.height() / scale));
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.scale(width / crop.width(), height / crop.height());
                canvas.translate(-crop.left, -crop.top);
                canvas.concat(matrix);
                canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                RectF inImage = new RectF(crop);
                inverse.mapRect(inImage);
                try (OutputStream out = open(context, output)) {
                    if (!result.compress(format, quality, out)) {
                        throw new IOException("cannot encode the crop");
                    }
                } finally {
                    result.recycle();
                }
                final int offsetX = Math.round(inImage.left);
                final int offsetY = Math.round(inImage.top);
                mainHandler.post(() -> callback.onBitmapCropped(output, offsetX, offsetY, width, height));
            } catch (final Exception | OutOfMemoryError e) {
                mainHandler.post(() -> callback.onCropFailure(e));
            }
        }, "ucrop-crop").start();
    }

    private static OutputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot write " + uri);
        }
        return out;
    }
}
