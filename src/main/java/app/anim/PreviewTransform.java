/*
 * Builds a matrix that maps preview-stream coordinates to sensor active-array coordinates for
 * metering regions. It mirrors horizontally for a front lens and rotates by minus the sensor
 * orientation, using 90 if the orientation is unknown. It then scales the rotated preview bounds
 * onto the active array with FILL.
 */
package app.anim;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

public class PreviewTransform {
    public final Matrix matrix;
    public RectF sensorRect;

    public PreviewTransform(CameraCharacteristics characteristics, RectF previewRect) {
        // A zero side would leave the rect-to-rect scale with no defined factor.
        if(previewRect.width()==0 || previewRect.height()==0) throw new IllegalArgumentException("previewRect");
        Rect sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation == null) sensorOrientation = 90;
        this.sensorRect = new RectF(sensorRect);

        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        boolean flip = lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT;

        Matrix rotationMatrix = new Matrix();
        rotationMatrix.setScale(flip?-1:1, 1);
        rotationMatrix.postRotate(-sensorOrientation);
        // mapRect overwrites previewRect with its rotated bounds; for example, 0,0,1920,1080
        // turned by -90 becomes 0,-1920,1080,0, which then becomes the source of the scale.
        rotationMatrix.mapRect(previewRect);
        Matrix scale = new Matrix();
        scale.setRectToRect(previewRect, this.sensorRect, Matrix.ScaleToFit.FILL);
        // setConcat(scale, rotationMatrix) applies the mirror and rotation first and the scale
        // second.
        rotationMatrix.setConcat(scale, rotationMatrix);
        matrix = rotationMatrix;
    }
}
