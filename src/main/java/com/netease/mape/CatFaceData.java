/*
 * Holds one detected cat face: its box, score and angle as plain floats, plus a direct float
 * buffer for its key points. The constructor only sizes that buffer from pointNum, so whoever
 * builds the object fills in the points afterwards.
 */
package com.netease.mape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CatFaceData {
    /**
     * Kept as floats, so the box can hold fractional coordinates.
     */
    public float left, top, width, height; //人脸的位置信息
    public float grades; //人脸等分
    public float degree; //人脸角度
    public FloatBuffer facePoints; //人脸关键点的位置信息
    public  CatFaceData(float left, float top, float width, float height, float grades, float degree, int pointNum) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.grades = grades;
        this.degree = degree;
        // Two floats of 4 bytes each are reserved per point, for example pointNum 5 gives 40
        // bytes, a buffer of 10 floats. Native byte order lets native code read and write the
        // floats directly.
        facePoints = ByteBuffer.allocateDirect(pointNum * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getGrades() {
        return grades;
    }

    public float getDegree() {
        return degree;
    }

    public FloatBuffer getFacePoints() {
        return facePoints;
    }
}
