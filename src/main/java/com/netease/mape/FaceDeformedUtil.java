/*
 * Asks native code to build deformation mesh data (FaceDeformedData) from a buffer of face points
 * and an angle given as an int.
 */
package com.netease.mape;

import java.nio.FloatBuffer;

public class FaceDeformedUtil extends JNIBaseApi{
    public static native FaceDeformedData getFaceDeformedData(FloatBuffer facePoints, int degree);
}
