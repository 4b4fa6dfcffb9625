/*
 * Holds the direct native-order buffers that carry a face deformation mesh: vertex positions,
 * texture coordinates, per-vertex offsets and a short index list. createFaceDeformedData sizes all
 * four from element counts, while the public no-argument constructor leaves every buffer null for
 * code that fills the fields itself.
 */
package com.netease.mape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FaceDeformedData {

    /**
     * 屏幕坐标
     */
    public FloatBuffer vertexCoord = null;

    /**
     * 目标贴图纹理坐标(2D坐标)
     */
    public FloatBuffer textureCoord = null;

    /**
     * 纹理偏移坐标
     */
    public FloatBuffer directOffsetCoord = null;

    /**
     * 索引
     */
    public ShortBuffer indexBuffer = null;

    /**
     * Every size is a count of elements, not bytes. Floats take Float.SIZE / 8 = 4 bytes and
     * shorts take Short.SIZE / 8 = 2, so a vertexCoordSize of 100 gives a 400-byte buffer and an
     * indexBufferSize of 60 gives 120 bytes.
     */
    public static FaceDeformedData createFaceDeformedData(int vertexCoordSize, int textureCoordSize, int directOffsetCoordSize, int indexBufferSize) {
        FaceDeformedData data = new FaceDeformedData();
        data.vertexCoord = ByteBuffer.allocateDirect(vertexCoordSize * (Float.SIZE / 8)).order(ByteOrder.nativeOrder()).asFloatBuffer();
        data.textureCoord = ByteBuffer.allocateDirect(textureCoordSize * (Float.SIZE / 8)).order(ByteOrder.nativeOrder()).asFloatBuffer();
        data.directOffsetCoord = ByteBuffer.allocateDirect(directOffsetCoordSize * (Float.SIZE / 8)).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Because the indices are shorts, each one must fit in a signed 16-bit value.
        data.indexBuffer = ByteBuffer.allocateDirect(indexBufferSize * (Short.SIZE / 8)).order(ByteOrder.nativeOrder()).asShortBuffer();
        return data;
    }

    /**
     * Leaves all four buffers null.
     */
    public FaceDeformedData() {

    }

    public FloatBuffer getVertexCoord() {
        return vertexCoord;
    }

    public FloatBuffer getTextureCoord() {
        return textureCoord;
    }

    public FloatBuffer getDirectOffsetCoord() {
        return directOffsetCoord;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }
}
