/*
 * Shadows for camera, GL, EGL, recorder, widget and media-scanner classes, plus a content
 * provider, all feed a few static fields that tests read and set directly. Camera sessions append
 * to requests, GPUImage appends to rendered, and tests add files to FakeMediaStore.photos, which
 * Scanner prunes. Because these lists and onStill are static, they survive from one test to the
 * next unless a test clears them. Work posted to the main looper, or to the caller's looper for
 * session callbacks, runs only when the test idles that looper.
 */
package com.netease.meowcam.camera;

import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-ins for the devices the camera screen needs and Robolectric has not (no camera frames, no GL):
 * Robolectric's camera device, delivering the session on the caller's looper when no handler is given (as
 * a device does), with a session that records every request and hands single captures to {@link #onStill}
 * (the test then delivers the JPEG the sensor would have made); GPUImage's offscreen renderer, which hands
 * back an unfiltered copy of the picture for each filter pass and records the filters; the media store's
 * photos and its scanner, which reports every file as scanned and drops deleted ones; the GL thread of a GLSurfaceView, which runs each queued event at once
 * (GL calls have no device and do nothing); EGL's current display and surfaces; the video encoder behind
 * MediaRecorder, which writes a small file to its output when stopped; the home screen's widget host, which
 * applies an update addressed to a widget provider to each of its widgets.
 */
public final class CameraStandIn {
    /** Every request sent to a camera session, oldest first. */
    public static final List<CaptureRequest> requests = new ArrayList<>();
    /** Every filter GPUImage was asked to render, oldest first. */
    public static final List<GPUImageFilter> rendered = new ArrayList<>();
    /** Called on the main looper for each single capture request. */
    public static Consumer<CaptureRequest> onStill;

    /**
     * Holds shadows and shared state only, so it is never instantiated.
     */
    private CameraStandIn() {
    }

    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            // Session callbacks go to the calling thread's looper when no handler is given, so a
            // test must idle that looper before the session reports ready.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                Handler handler) throws CameraAccessException {
            // Repeating requests are recorded before the base shadow runs, so a request is listed
            // even if the base call then throws.
            requests.add(request);
            return super.setRepeatingRequest(request, callback, handler);
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            requests.add(request);
            // onStill is read once into a local, so clearing the field before the post runs cannot
            // null the consumer the lambda already captured.
            Consumer<CaptureRequest> still = onStill;
            if (still != null) {
                // Posting makes the consumer run after capture has returned, once the main looper
                // is idled, and never inside the caller's stack.
                new Handler(Looper.getMainLooper()).post(() -> still.accept(request));
            }
            return super.capture(request, callback, handler);
        }
    }

    @Implements(GPUImage.class)
    public static class Renderer {
        @Implementation
        protected static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                GPUImage.ResponseListener<Bitmap> listener) {
            // For three filters, the listener gets three responses and rendered grows by three,
            // one pair per filter in list order.
            for (GPUImageFilter filter : filters) {
                // Additions are made under the list's own lock, which any other thread reading
                // rendered must also hold.
                synchronized (rendered) {
                    rendered.add(filter);
                }
                // Each response is a new mutable ARGB_8888 copy, so a listener that recycles or
                // edits it leaves the input bitmap and earlier results untouched.
                listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            }
        }
    }

    @Implements(android.opengl.GLSurfaceView.class)
    public static class GlThread extends org.robolectric.shadows.ShadowGLSurfaceView {
        @Implementation
        protected void queueEvent(Runnable event) {
            try {
                // The event runs on the caller's thread before queueEvent returns. Only
                // UnsatisfiedLinkError is swallowed, and any other exception reaches the caller.
                event.run();
            } catch (UnsatisfiedLinkError noGlDevice) {
                // A GL call: there is no GL device to draw on.
            }
        }
    }

    @Implements(android.opengl.EGL14.class)
    public static class Egl extends org.robolectric.shadows.ShadowEGL14 {
        @Implementation
        protected static android.opengl.EGLDisplay eglGetCurrentDisplay() {
            // Every call asks eglGetDisplay for the same argument, so the current display matches
            // the one passed to later EGL calls.
            return eglGetDisplay(0);
        }

        @Implementation
        protected static android.opengl.EGLSurface eglGetCurrentSurface(int readdraw) {
            // A new pbuffer surface is made on each call, with no config and an attribute list
            // that holds only the EGL_NONE terminator.
            return eglCreatePbufferSurface(eglGetDisplay(0), null, new int[]{android.opengl.EGL14.EGL_NONE}, 0);
        }

        @Implementation
        protected static boolean eglDestroySurface(android.opengl.EGLDisplay display, android.opengl.EGLSurface surface) {
            // Destroying a surface does nothing and always reports success.
            return true;
        }
    }

    @Implements(android.media.MediaRecorder.class)
    public static class Encoder extends org.robolectric.shadows.ShadowMediaRecorder {
        @Implementation
        protected Surface getSurface() {
            // Each call returns a new Surface.
            return new Surface(new android.graphics.SurfaceTexture(0));
        }

        @Implementation
        protected void stop() {
            // Stopping overwrites the file at the output path with twelve fixed bytes. An unset or
            // unwritable path turns the IOException into an IllegalStateException, which fails the
            // test.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(getOutputPath())) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Implements(android.appwidget.AppWidgetManager.class)
    public static class WidgetHost extends org.robolectric.shadows.ShadowAppWidgetManager {
        @org.robolectric.annotation.RealObject
        private android.appwidget.AppWidgetManager manager;

        @Implementation
        protected void updateAppWidget(android.content.ComponentName provider, android.widget.RemoteViews views) {
            // The update is applied to the widget ids registered for the provider, through the
            // array overload. With none registered, the array is empty.
            manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
        }
    }

    /** The device's media store as the album and the emoji maker query it: the photos listed here, no videos. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Tests add files here in order. query lists them in reverse, so the last file added comes
         * first.
         */
        public static final List<File> photos = new ArrayList<>();

        /**
         * Returning true lets the provider be created.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI whose path contains "video" gets a cursor with the requested columns and no
            // rows.
            if (uri.getPath().contains("video")) return cursor;
            for (int i = photos.size() - 1; i >= 0; i--) {
                File f = photos.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String col = projection[c];
                    // Given photos [a, b], the rows are b with _ID 2 and then a with _ID 1.
                    // DATE_MODIFIED is in seconds, so a lastModified of 1500 ms becomes 1. Every
                    // other requested column reads "image/jpeg".
                    row[c] = col.equals(MediaStore.MediaColumns.DATA) ? f.getPath()
                            : col.equals(MediaStore.MediaColumns.DATE_MODIFIED) ? f.lastModified() / 1000
                            : col.equals(MediaStore.MediaColumns._ID) ? (Object) (long) (i + 1) : "image/jpeg";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert, delete and update change nothing, so only the photos list controls what query
         * returns.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // A listed file is dropped only if its path matches and the file no longer exists
                // on disk. A scanned path that is not listed is never added.
                FakeMediaStore.photos.removeIf(f -> f.getPath().equals(path) && !f.exists());
            }
            if (callback != null) {
                // The callback runs on the caller's thread before scanFile returns, once for each
                // path and in order, including paths that were just removed.
                for (String path : paths) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }
}
