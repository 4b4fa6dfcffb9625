/*
 * Drives a camera2 device for a live preview and JPEG stills. setPreviewSize or restartWithSize
 * stores the view size and calls openCamera, and the asynchronous cameraStateCallback.onOpened
 * then picks a preview size and a JPEG size. It also binds each used PreviewSlot texture to a
 * Surface and requests a capture session, whose onConfigured calls setRepeatingPreview. Preview
 * results feed handleCaptureResult, which reports autofocus state changes, and each JPEG from
 * imageReader goes to the oldest waiting ImageCallback. previewRect and previewTransform are set
 * in onOpened and must exist before createMeteringRectangle or buildFocusRegion runs.
 */
package app.anim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import app.log.Logger;
import preview.texture.PreviewSlot;
import preview.texture.PreviewTexture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraController {

    public CameraManager cameraManager;
    public String cameraId;
    /**
     * Selects the camera that openCamera and getDisplayOrientation look up; a change takes effect
     * on the next open.
     */
    public int lensFacing = CameraCharacteristics.LENS_FACING_BACK;
    public Activity activity;
    public CameraCharacteristics characteristics;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /**
     * JPEG reader sized to the chosen capture size; onOpened creates a new one on each open and
     * closeCamera releases it.
     */
    public ImageReader imageReader;
    /**
     * Preview surfaces in slot order, rebuilt in onOpened; they are the only targets of the
     * repeating preview request.
     */
    public List<Surface> surfaces;
    public List<PreviewSlot> previewSlots;
    /**
     * Requested view size; a zero in either side makes openCamera back out.
     */
    public int viewWidth, viewHeight;
    /**
     * Preview stream bounds at the origin, in the chosen preview size, which is in sensor
     * orientation; metering squares are clamped to it and PreviewTransform maps from it.
     */
    public Rect previewRect;
    public PreviewTransform previewTransform;
    /**
     * Optional sensor crop added to the repeating request when non-null; null leaves the device
     * default.
     */
    public Rect cropRegion;

    /**
     * Last autofocus state seen. It starts at 0, which is CONTROL_AF_STATE_INACTIVE, so an initial
     * inactive result is not reported.
     */
    public int afState;
    public float focusOffset = 0;
    /**
     * Fraction of the exposure compensation range counted down from its upper end: 0 gives the
     * upper bound, 1 the lower and 0.5 the middle.
     */
    public float exposureRatio = 0.5f;
    public AfStateListener afStateListener;

    public interface FrameListener{
        void onFrame();
    }
    public interface AfStateListener{
        void onAfStateChanged(int afState);
    }
    public interface ImageCallback{
        void onImageData(byte[] bytes);
    }
    /**
     * Pending still requests, served first in, first out, one per JPEG image.
     */
    public List<ImageCallback> photoCallbacks = new ArrayList<>();
    /**
     * Listeners created by the current open; only those still listed here clear texture dirty
     * flags, and restartWithSize empties the list.
     */
    public List<SurfaceTexture.OnFrameAvailableListener> frameListeners = new ArrayList<>();
    /**
     * Called after every preview frame that reaches any FrameAvailableListener.
     */
    public FrameListener frameListener;

    public CameraController(Activity activity, List<PreviewSlot> slots) {
        this.activity = activity;
        previewSlots = slots;
        surfaces = new ArrayList<Surface>();
        cameraManager = (CameraManager)this.activity.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Returns the first id, in the manager's order, whose LENS_FACING equals facing, reading
     * characteristics for each id in turn.
     */
    public final String findCameraIdByFacing(int facing) throws CameraAccessException{
        String[] ids = cameraManager.getCameraIdList();
        for (String id:ids) {
            CameraCharacteristics chars = cameraManager.getCameraCharacteristics(id);
            if(chars.get(CameraCharacteristics.LENS_FACING)==facing){
                return id;
            }
        }
        /*no match: use the facing value itself as the id*/
        return Integer.toString(facing);
    }

    public boolean isFrontCamera(){
        return lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /**
     * Angle between the sensor orientation and the current display rotation for the lensFacing
     * camera. Front cameras add the display degrees and back cameras subtract them. With the
     * sensor at 90 and the display at 90, a back camera gives (90-90+360)%360=0 and a front camera
     * gives (90+90)%360=180. If characteristics cannot be read, the sensor angle is taken as 0.
     */
    public int getDisplayOrientation() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int result = 0;
        try {
            String camId = findCameraIdByFacing(lensFacing);
            CameraCharacteristics info = cameraManager.getCameraCharacteristics(camId);
            result = info.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        if(lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            result = (result + degrees) % 360;
        }
        else {
            result = (result - degrees + 360) % 360;
        }
        return  result;
    }

    /**
     * Partial and final results share one handler, so an autofocus change is reported as soon as
     * any result carries it.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            handleCaptureResult(result);
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);
            handleCaptureResult(partialResult);
        }
    };

    /**
     * Reports CONTROL_AF_STATE only when the result has one and it differs from the stored value.
     * afState is updated before the listener is called, so the listener sees the new value in the
     * field.
     */
    private void handleCaptureResult(CaptureResult result) {
        {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState != null) {
                if (this.afState != afState) {
                    this.afState = afState;
                    if (afStateListener != null) {
                        afStateListener.onAfStateChanged(afState);
                    }
                }
            }
        }
    }

    /**
     * Stores the size on every call but opens the camera only the first time both sides are
     * non-zero. A later size change needs restartWithSize.
     */
    public void setPreviewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if(started){
            return;
        }
        started = true;
        openCamera();
    }

    /**
     * Stops the repeating request before closing the session, then closes the device and the
     * reader, nulling each so that a second call does nothing. started is left unchanged, so
     * setPreviewSize will not reopen afterwards.
     */
    public final void closeCamera() {
        if (null != captureSession) {
            try {
                captureSession.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            captureSession.close();
            captureSession = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * Looks up the camera for lensFacing and starts an asynchronous open; all further setup runs
     * in cameraStateCallback. A null handler delivers the callbacks on the calling thread's
     * Looper. With a zero side it resets started, so a later setPreviewSize can try again.
     */
    @SuppressLint("MissingPermission")
    public final void openCamera() {
        if(viewWidth == 0 || viewHeight == 0){
            started = false;
            return;
        }
        try {
            cameraId = findCameraIdByFacing(lensFacing);
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
            cameraManager.openCamera(cameraId,cameraStateCallback,null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set once setPreviewSize has triggered an open; it keeps later size reports from opening the
     * camera again.
     */
    public boolean started = false;

    /**
     * onOpened does all the setup for a new device, while onDisconnected and onError drop the
     * device and session references.
     */
    public CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {
            cameraDevice = device;

            if (null == cameraDevice) {
                return;
            }

            // Cleared because surfaces from an earlier open belong to a session that no longer
            // exists.
            surfaces.clear();
            final Size previewSize;
            if(viewWidth == 0 || viewHeight == 0){
                previewSize = new Size(0, 0);
            }
            else{
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
                int rotation = getDisplayOrientation();
                // Output sizes are in sensor orientation, so the view size is swapped when the
                // display is turned 90 or 270 degrees from the sensor. For a 1080x1920 view at 90
                // degrees the target is 1920x1080, and a 1920x1080 output has distance 0.
                boolean swapRotation = rotation == 90 || rotation == 270;
                int width = swapRotation?viewHeight:viewWidth;
                int height = swapRotation?viewWidth:viewHeight;
                // closest output size by summed width and height difference
                Size closest = null;
                int minDistance = Integer.MAX_VALUE;
                for (Size option : Arrays.asList(outputSizes)) {
                    int distance = Math.abs(width - option.getWidth()) + Math.abs(height - option.getHeight());
                    if (distance < minDistance) {
                        closest = option;
                        minDistance = distance;
                    }
                }
                previewSize = closest;
            }


            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] supportedSizes = map.getOutputSizes(ImageFormat.JPEG);


            Point viewSize = new Point(previewSize.getWidth(), previewSize.getHeight());

            Size choosen = null;
            List<Size> pictureSizeList = Arrays.asList(supportedSizes);
            Logger.logInfo("choose resolution: view "+viewSize.x+"x"+viewSize.y);
            // Chooses the JPEG size in stages against the preview size. First it keeps only the
            // supported sizes whose exact width/height ratio is closest to the preview ratio, then
            // it picks one within that group.
            if (viewSize.x > 0 && viewSize.y > 0 && pictureSizeList != null) {
                int viewWidth = viewSize.x;
                int viewHeight = viewSize.y;
                /*
                首先基于照片和屏幕的尺寸比例，算出一组近似的比例，然后根据这个比例，找到最佳照片尺寸
                 */
                List<List<Size>> groupByRatio = new ArrayList<>();
                // Groups sizes by exact float ratio. 4000x3000 and 1600x1200 share a group, but a
                // size that is off by one pixel starts a group of its own.
                for (Size item : pictureSizeList) {
                    float ratio = item.getWidth() * 1.0f / item.getHeight();
                    boolean flag = false;
                    for (List<Size> itemList : groupByRatio) {
                        Size thumbItem = itemList.get(0);
                        float itemRatio = thumbItem.getWidth() * 1.0f / thumbItem.getHeight();
                        if (ratio == itemRatio) {
                            itemList.add(item);
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        List<Size> tmp = new ArrayList<>();
                        tmp.add(item);
                        groupByRatio.add(tmp);
                    }
                }

                List<Size> goodRatioGroup = null;
                if (groupByRatio != null && groupByRatio.size() > 0) {
                    // The group with the smallest ratio difference wins; on a tie the earlier
                    // group is kept.
                    float viewRatio = viewWidth * 1.0f / viewHeight;
                    float thumbDiff = Float.MAX_VALUE;
                    for (List<Size> itemList : groupByRatio) {
                        Size item = itemList.get(0);
                        float itemRatio = item.getWidth() * 1.0f / item.getHeight();
                        float diff = Math.abs(itemRatio - viewRatio);
                        if (diff < thumbDiff) {
                            goodRatioGroup = itemList;
                            thumbDiff = diff;
                        }
                    }
                }

                if (goodRatioGroup != null) {
                    int minPixelSize = Integer.MAX_VALUE;
                    Size pickedPhotoSize = null;

                    // First choice is the smallest-area size that is strictly larger than the
                    // preview on both sides and over 2000 on both. For a 1920x1080 preview and
                    // 16:9 sizes 4000x2250, 3840x2160 and 1920x1080, this picks 3840x2160;
                    // 1920x1080 is not strictly larger.
                    for (Size item : goodRatioGroup) {
                        if (item.getWidth() > viewWidth && item.getHeight() > viewHeight) {
                            if (item.getWidth() > 2000 && item.getHeight() > 2000) {
                                if (item.getWidth() * item.getHeight() < minPixelSize) {
                                    minPixelSize = item.getWidth() * item.getHeight();
                                    pickedPhotoSize = item;
                                }
                            }
                        }
                    }

                    if (pickedPhotoSize == null) {
                        minPixelSize = Integer.MAX_VALUE;
                        // Second choice is a size strictly larger on both sides with the smallest
                        // combined excess of width plus height over the preview.
                        for (Size item : goodRatioGroup) {
                            if (item.getHeight() > viewHeight && item.getWidth() > viewWidth) {
                                if (item.getWidth() + item.getHeight() - viewWidth - viewHeight
                                        < minPixelSize) {
                                    pickedPhotoSize = item;
                                    minPixelSize = item.getWidth() + item.getHeight() - viewWidth - viewHeight;
                                }
                            }
                        }

                        if (pickedPhotoSize == null) {
                            int maxPixel = 0;

                            // Third choice is the largest-area size in the group.
                            for (Size item : goodRatioGroup) {
                                int pixel = item.getWidth() * item.getHeight();
                                if (pixel > maxPixel) {
                                    maxPixel = pixel;
                                    pickedPhotoSize = item;
                                }
                            }

                            if (pickedPhotoSize == null) {
                                minPixelSize = Integer.MAX_VALUE;

                                // fall back to all supported sizes
                                for (Size item : pictureSizeList) {
                                    if (item.getWidth() > viewWidth && item.getHeight() > viewHeight) {
                                        if (item.getWidth() + item.getHeight() - viewWidth - viewHeight
                                                < minPixelSize) {
                                            pickedPhotoSize = item;
                                            minPixelSize = item.getWidth() + item.getHeight() - viewWidth - viewHeight;
                                        }
                                    }
                                }

                                if (pickedPhotoSize == null) {
                                    int maxArea = 0;
                                    for (Size item : pictureSizeList) {
                                        if (item.getWidth() * item.getHeight() > maxArea) {
                                            maxArea = item.getWidth() * item.getHeight();
                                            pickedPhotoSize = item;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    choosen = pickedPhotoSize;
                }
            }
            Logger.logInfo("choose resolution captureSize:"+choosen.getWidth()+"x"+choosen.getHeight()+" previewSize:"+previewSize.getWidth()+"x"+previewSize.getHeight());

            // Fixes the metering bounds and the source rectangle for PreviewTransform at the
            // chosen preview size.
            previewRect = new Rect(0, 0, previewSize.getWidth(), previewSize.getHeight());
            // At most two JPEG images can be held at once; onImageAvailable closes each one so
            // that the reader does not fill up.
            imageReader = ImageReader.newInstance(choosen.getWidth(),choosen.getHeight(),ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener((ImageReader.OnImageAvailableListener) reader -> onImageAvailable(reader), null);

            // indexInUsed counts every slot, including slots with no texture, so the skip below is
            // tied to the second slot's position.
            int indexInUsed = 0;
            for (PreviewSlot p:previewSlots) {
                PreviewTexture texture = p.texture;
                if(!isFrontCamera() && indexInUsed==1){/*the second slot is only used with the front camera*/
                    ++indexInUsed;
                    continue;
                }
                ++indexInUsed;
                if(texture==null){
                    continue;
                }
                // Each texture gets the preview size as its buffer size, a fresh
                // FrameAvailableListener recorded in frameListeners, and a Surface appended to
                // surfaces.
                texture.setDefaultBufferSize(previewRect.width(), previewRect.height());
                FrameAvailableListener frameAvailableListener = new FrameAvailableListener(CameraController.this);
                frameListeners.add(frameAvailableListener);
                texture.setOnFrameAvailableListener(frameAvailableListener);
                Surface sur0 = new Surface(texture);
                surfaces.add(sur0);
            }

            // Built after previewRect is set; its constructor throws if the preview size has a
            // zero side.
            previewTransform = new PreviewTransform(characteristics, new RectF(previewRect));
            try {
                // The session is configured with every preview surface plus the JPEG reader's
                // surface, because a request can only target surfaces that the session was created
                // with.
                List<Surface> list = new ArrayList<>();
                list.addAll(surfaces);
                list.add(imageReader.getSurface());
                cameraDevice.createCaptureSession(list,sessionStateCallback, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            // Only the references are dropped here, and started stays true.
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != captureSession) {
                captureSession = null;
            }
            Logger.logInfo("camera disconnected-------------");
        }

        @Override
        public void onError(CameraDevice device, int error) {
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != captureSession) {
                captureSession = null;
            }
            Logger.logInfo("camera error----------------"+error);
            // Only a fatal device error triggers a reopen, with the same lensFacing and view size;
            // any other error leaves the camera closed.
            if (error == CameraDevice.StateCallback.ERROR_CAMERA_DEVICE) {
                openCamera();
            }
        }
    };

    public CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // If the device was closed while the session was being configured, the session is not
            // kept and no preview starts.
            if (null == cameraDevice) {
                return;
            }
            captureSession = session;
            setRepeatingPreview();
        }
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
        }

    };

    /**
     * Builds the repeating preview request and replaces any earlier one; it returns quietly if
     * there is no device, no session or no compensation range. Exposure compensation comes from
     * exposureRatio: for a range of -12..12 and a ratio of 0.3 the value is 12-24*0.3=4.8, which
     * truncates to 4. Autofocus is set to continuous-picture, and cropRegion is applied when set.
     */
    public void setRepeatingPreview(){
        if(cameraDevice==null){
            return;
        }
        if(captureSession==null){
            return;
        }
        try {
            Range<Integer> evRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            if (evRange==null) {
                return;
            }
            float ev = evRange.getUpper() - (evRange.getUpper() - evRange.getLower()) * exposureRatio;

            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface:surfaces) {
                builder.addTarget(surface);
            }
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, (int) ev);
            if(cropRegion!=null) {
                builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
            CaptureRequest request = builder.build();
            captureSession.setRepeatingRequest(request, captureCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a rectSize square centred on (x, y) in previewRect coordinates and shifts it to lie
     * inside previewRect. It then maps the square through previewTransform into sensor
     * active-array coordinates and rounds the result. For a 1920-wide preview and a rectSize of
     * 384, a tap at x=1900 gives a left edge of 1708, which is clamped to 1920-384=1536.
     */
    public final MeteringRectangle createMeteringRectangle(final float x, final float y, final int rectSize, final int meteringWeight){
        final float tapX = (x);
        final float tapY = (y);

        final int rectHalf = rectSize / 2;
        int left = (int)tapX - rectHalf;
        final int l = previewRect.left;
        int r = previewRect.right - rectSize;
        if(left > r) left = r;
        else if(left < l) left = l;
        int top = (int)tapY - rectHalf;
        final int t = previewRect.top;
        int b = previewRect.bottom - rectSize;
        if(top > b) top = b;
        else if(top < t) top = t;

        final RectF dump = new RectF(left, top, left + rectSize, top + rectSize);

        final RectF transformedRect = new RectF();
        previewTransform.matrix.mapRect(transformedRect, dump);
        Rect rect = new Rect();
        rect.left = Math.round(transformedRect.left);
        rect.top = Math.round(transformedRect.top);
        rect.right = Math.round(transformedRect.right);
        rect.bottom = Math.round(transformedRect.bottom);

        return new MeteringRectangle(rect, meteringWeight);
    }

    /**
     * True when the device accepts at least one autofocus region, or at least one exposure region
     * when isForAutoFocus is false; false before any camera has been opened.
     */
    public final boolean supportsMetering(boolean isForAutoFocus){
        CameraCharacteristics c = characteristics;
        if(c==null) return false;
        if(isForAutoFocus){
            return c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
        }
        else{
            return c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
        }

    }

    /**
     * Returns fallback if the device lists it, otherwise the first autofocus mode the device
     * lists.
     */
    public final int chooseAfMode(int fallback){
        int[] toTry = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        for (int t : toTry){
            if(t == fallback){
                return fallback;
            }
        }
        return toTry[0];
    }

    /**
     * The focus square's side is a fifth of the preview width when networkHints is set and a
     * quarter otherwise, so a 1920-wide preview gives 384 or 480. 1000 is the maximum metering
     * weight.
     */
    public MeteringRectangle buildFocusRegion(float x, float y, boolean networkHints){
        if(networkHints) {
            final int width = previewRect.width() / 5;
            return createMeteringRectangle(x, y, width, 1000);
        }
        else {
            final int width = previewRect.width()*1 / 4;
            return createMeteringRectangle(x, y, width, 1000);
        }
    }

    /**
     * Reopens at a new size. Clearing frameListeners stops the listeners of the old open from
     * clearing dirty flags, so every texture stays dirty until the first frame reaches a listener
     * of the new open.
     */
    public void restartWithSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        closeCamera();
        frameListeners.clear();
        for (PreviewSlot p:previewSlots) {
            PreviewTexture texture = p.texture;
            if(texture==null){
                continue;
            }
            texture.dirty.set(true);
        }
        openCamera();
    }

    /**
     * Gives each JPEG to the oldest waiting callback. It copies plane 0 into a byte array and
     * closes the image before the callback runs; if no callback is waiting, the image is closed
     * and dropped.
     */
    public void onImageAvailable(ImageReader reader){
        if (reader == null){
            return;
        }
        final Image image = reader.acquireNextImage();
        if (image == null){
            return;
        }
        if(photoCallbacks.size() > 0) {
            final ImageCallback callback = photoCallbacks.remove(0);
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            ((Buffer) buffer).position(0);
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            image.close();
            callback.onImageData(data);
        } else {
            image.close();
        }
    }
}
