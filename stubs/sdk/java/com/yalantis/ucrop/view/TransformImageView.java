// Stand-in for uCrop's TransformImageView: an ImageView showing a picture through a matrix that
// can be scaled, moved and turned. setImageUri decodes the picture (file or content URI, at most
// MAX_BITMAP_SIDE px on its long side) on a worker thread; the listener hears onLoadComplete once
// it is laid out, or onLoadFailure, and onScale / onRotate after each change.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    static final int MAX_BITMAP_SIDE = 4096;

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected TransformImageListener mTransformImageListener;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float[] matrixValues = new float[9];
    private Bitmap viewBitmap;
    private Uri imageOutputUri;
    private boolean laidOut;
    private boolean reportLoad;
    private int loadGeneration;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** Loads the picture at inputUri; a later crop is written to outputUri. */
    public void setImageUri(final Uri inputUri, Uri outputUri) {
        imageOutputUri = outputUri;
        final int generation = ++loadGeneration;
        final Context context = getContext();
        new Thread(() -> {
            try {
                final Bitmap bitmap = decode(context, inputUri);
                mainHandler.post(() -> {
                    if (generation == loadGeneration) {
                        reportLoad = true;
                        setImageBitmap(bitmap);
                    }
                });
            } catch (final Exception e) {
                mainHandler.post(() -> {
                    if (generation == loadGeneration && mTransformImageListener != null) {
                        mTransformImageListener.onLoadFailure(e);
                    }
                });
            }
        }, "ucrop-load").start();
    }

    /**
     * Decoding here keeps the picture as stored, with no EXIF rotation and a fixed size cap,
     * unlike uCrop's own loader, which turns the picture upright per its EXIF tag and sizes it
     * from the screen and canvas limits.
     */
    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only URIs the content resolver can open load here, while uCrop also downloads http and
        // https pictures before decoding them.
        try (InputStream in = new BufferedInputStream(context.getContentResolver().openInputStream(uri))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + uri);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(context.getContentResolver().openInputStream(uri))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        viewBitmap = bitmap;
        laidOut = false;
        super.setImageBitmap(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            layoutImage();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (viewBitmap != null && (changed || !laidOut)) {
            layoutImage();
        }
    }

    private void layoutImage() {
        laidOut = true;
        onImageLaidOut();
        if (reportLoad) {
            reportLoad = false;
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadComplete();
            }
        }
    }

    /** Places the picture once the view and the picture both have a size: here, fitted and centred. */
    protected void onImageLaidOut() {
        // uCrop's own TransformImageView only records the picture's starting corners and centre at
        // this point and leaves the fitting to CropImageView, whereas this stub moves the picture
        // itself.
        Bitmap bitmap = viewBitmap;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        mCurrentImageMatrix.setScale(scale, scale);
        mCurrentImageMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
        setImageMatrix(mCurrentImageMatrix);
    }

    protected Bitmap getViewBitmap() {
        return viewBitmap;
    }

    protected Uri getImageOutputUri() {
        return imageOutputUri;
    }

    /** The picture's bounds in view coordinates (the bounding box when turned). */
    protected RectF currentImageRect() {
        RectF rect = new RectF(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());
        mCurrentImageMatrix.mapRect(rect);
        return rect;
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(matrixValues);
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        // A factor of 1 is skipped here, so no onScale follows it, unlike uCrop, which applies any
        // non-zero factor and reports the scale.
        if (deltaScale != 0 && deltaScale != 1) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }
}
