/*
 * Stand-in for the native library "mape" (and the MNN/RenderScript models behind it) that
 * com.netease.mape.JNIBaseApi loads: it implements each native method the com.netease.mape
 * wrappers declare, computing a plain result from the input pixels (no trained model): the cat is
 * what differs from the picture's border colour, the face sits at the top of it, depth is a
 * gradient lifted where the cat is, the magic emoji is a GIF of the photo swaying. Bitmaps are read
 * and written through their Java methods, so it runs on a host JVM as well as on a device.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <stdint.h>

typedef struct {
    volatile int cancelled;
    jobject gif; /* GIFPlayerImpl: the decoded first frame (global ref) */
    int width, height;
} Handle;

static jlong create(void) { return (jlong) (intptr_t) calloc(1, sizeof(Handle)); }

static void destroy(JNIEnv *env, jlong ptr) {
    Handle *h = (Handle *) (intptr_t) ptr;
    if (!h) return;
    if (h->gif) (*env)->DeleteGlobalRef(env, h->gif);
    free(h);
}

static jclass bitmapClass(JNIEnv *env) { return (*env)->FindClass(env, "android/graphics/Bitmap"); }

static int bmpInt(JNIEnv *env, jobject bmp, const char *name) {
    jmethodID m = (*env)->GetMethodID(env, bitmapClass(env), name, "()I");
    return (*env)->CallIntMethod(env, bmp, m);
}

/* ARGB pixels of bmp (malloc'd, w*h). */
static jint *readPixels(JNIEnv *env, jobject bmp, int *w, int *h) {
    *w = bmpInt(env, bmp, "getWidth");
    *h = bmpInt(env, bmp, "getHeight");
    jintArray arr = (*env)->NewIntArray(env, *w * *h);
    jmethodID m = (*env)->GetMethodID(env, bitmapClass(env), "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, m, arr, 0, *w, 0, 0, *w, *h);
    jint *px = malloc(sizeof(jint) * *w * *h);
    (*env)->GetIntArrayRegion(env, arr, 0, *w * *h, px);
    (*env)->DeleteLocalRef(env, arr);
    return px;
}

static void writePixels(JNIEnv *env, jobject bmp, const jint *px, int w, int h) {
    jintArray arr = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, arr, 0, w * h, px);
    jmethodID m = (*env)->GetMethodID(env, bitmapClass(env), "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, m, arr, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, arr);
}

static jobject newBitmap(JNIEnv *env, int w, int h, const char *config) {
    jclass cfgClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jfieldID f = (*env)->GetStaticFieldID(env, cfgClass, config, "Landroid/graphics/Bitmap$Config;");
    jobject cfg = (*env)->GetStaticObjectField(env, cfgClass, f);
    jmethodID m = (*env)->GetStaticMethodID(env, bitmapClass(env), "createBitmap",
            "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    return (*env)->CallStaticObjectMethod(env, bitmapClass(env), m, w, h, cfg);
}

static jobject scaled(JNIEnv *env, jobject bmp, int w, int h) {
    jmethodID m = (*env)->GetStaticMethodID(env, bitmapClass(env), "createScaledBitmap",
            "(Landroid/graphics/Bitmap;IIZ)Landroid/graphics/Bitmap;");
    return (*env)->CallStaticObjectMethod(env, bitmapClass(env), m, bmp, w, h, JNI_TRUE);
}

static int lum(jint c) { return (((c >> 16) & 255) * 77 + ((c >> 8) & 255) * 150 + (c & 255) * 29) >> 8; }

/* 1 where a pixel differs from the mean border colour, else 0. Returns the count of 1s. */
static int maskOf(const jint *px, int w, int h, unsigned char *mask) {
    long r = 0, g = 0, b = 0, n = 0;
    for (int x = 0; x < w; x++) {
        jint c1 = px[x], c2 = px[(h - 1) * w + x];
        r += ((c1 >> 16) & 255) + ((c2 >> 16) & 255); g += ((c1 >> 8) & 255) + ((c2 >> 8) & 255);
        b += (c1 & 255) + (c2 & 255); n += 2;
    }
    for (int y = 0; y < h; y++) {
        jint c1 = px[y * w], c2 = px[y * w + w - 1];
        r += ((c1 >> 16) & 255) + ((c2 >> 16) & 255); g += ((c1 >> 8) & 255) + ((c2 >> 8) & 255);
        b += (c1 & 255) + (c2 & 255); n += 2;
    }
    r /= n; g /= n; b /= n;
    int count = 0;
    for (int i = 0; i < w * h; i++) {
        jint c = px[i];
        int d = abs((int) ((c >> 16) & 255) - (int) r) + abs((int) ((c >> 8) & 255) - (int) g) + abs((int) (c & 255) - (int) b);
        mask[i] = d > 90;
        count += mask[i];
    }
    return count;
}

/* src scaled so that its long side is at most `side`, as ARGB pixels. */
static jint *gridOf(JNIEnv *env, jobject src, int side, int *w, int *h) {
    int sw = bmpInt(env, src, "getWidth"), sh = bmpInt(env, src, "getHeight");
    float k = (float) side / (sw > sh ? sw : sh);
    if (k > 1) k = 1;
    int gw = (int) (sw * k) > 0 ? (int) (sw * k) : 1, gh = (int) (sh * k) > 0 ? (int) (sh * k) : 1;
    jobject small = scaled(env, src, gw, gh);
    jint *px = readPixels(env, small, w, h);
    (*env)->DeleteLocalRef(env, small);
    return px;
}

static jobject alphaMask(JNIEnv *env, const unsigned char *mask, int w, int h) {
    jobject out = newBitmap(env, w, h, "ALPHA_8");
    jint *px = malloc(sizeof(jint) * w * h);
    for (int i = 0; i < w * h; i++) px[i] = (jint) ((unsigned) mask[i] << 24);
    writePixels(env, out, px, w, h);
    free(px);
    return out;
}

/* ---- CatDetect, CatJudgeDetect, ImageDepthDetect ---- */

JNIEXPORT jlong JNICALL Java_com_netease_mape_CatDetect_nativeCreate(JNIEnv *env, jobject o) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_CatDetect_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }

JNIEXPORT jobject JNICALL Java_com_netease_mape_CatDetect_nativeGetCatDetectResult(JNIEnv *env, jobject o, jlong p, jobject src) {
    if (!src) return NULL;
    int w, h;
    jint *px = gridOf(env, src, 256, &w, &h);
    unsigned char *mask = malloc(w * h);
    maskOf(px, w, h, mask);
    jobject out = alphaMask(env, mask, w, h);
    free(px); free(mask);
    return out;
}

JNIEXPORT jlong JNICALL Java_com_netease_mape_CatJudgeDetect_nativeCreate(JNIEnv *env, jobject o) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_CatJudgeDetect_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }

JNIEXPORT jboolean JNICALL Java_com_netease_mape_CatJudgeDetect_nativeIsCatImage(JNIEnv *env, jobject o, jlong p, jobject src) {
    if (!src) return JNI_FALSE;
    int w, h;
    jint *px = gridOf(env, src, 128, &w, &h);
    unsigned char *mask = malloc(w * h);
    int count = maskOf(px, w, h, mask);
    free(px); free(mask);
    return count * 1000 > w * h * 55;
}

JNIEXPORT jlong JNICALL Java_com_netease_mape_ImageDepthDetect_nativeCreate(JNIEnv *env, jobject o) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_ImageDepthDetect_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }

JNIEXPORT jobject JNICALL Java_com_netease_mape_ImageDepthDetect_nativeGetDepthImage(JNIEnv *env, jobject o, jlong p, jobject src) {
    if (!src) return NULL;
    int w, h;
    jint *px = gridOf(env, src, 256, &w, &h);
    unsigned char *mask = malloc(w * h);
    maskOf(px, w, h, mask);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int v = 40 + 120 * y / (h > 1 ? h - 1 : 1); /* farther at the top */
            if (mask[y * w + x]) v = 235;
            px[y * w + x] = (jint) (0xFF000000u | (v << 16) | (v << 8) | v);
        }
    jobject out = newBitmap(env, w, h, "ARGB_8888");
    writePixels(env, out, px, w, h);
    free(px); free(mask);
    return out;
}

/* ---- CatFaceDector, CatFaceLandmark ---- */

/* The face box (in grid pixels) at the top of the masked region; 0 when nothing stands out. */
static int faceBox(const unsigned char *mask, int w, int h, float box[4]) {
    int minX = w, minY = h, maxX = -1, maxY = -1, count = 0;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
            if (mask[y * w + x]) {
                count++;
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
            }
    if (count * 100 < w * h) return 0;
    float bw = maxX - minX + 1, bh = maxY - minY + 1;
    float side = bw < bh ? bw : bh;
    box[0] = minX + (bw - side) / 2; box[1] = minY; box[2] = side; box[3] = side;
    return 1;
}

static jobject faceList(JNIEnv *env, const unsigned char *mask, int w, int h, float scale) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    float box[4];
    if (!faceBox(mask, w, h, box)) return list;
    for (int i = 0; i < 4; i++) box[i] *= scale;
    jclass faceClass = (*env)->FindClass(env, "com/netease/mape/CatFaceData");
    jobject face = (*env)->NewObject(env, faceClass, (*env)->GetMethodID(env, faceClass, "<init>", "(FFFFFFI)V"),
            box[0], box[1], box[2], box[3], 0.9f, 0.0f, 19);
    jobject points = (*env)->GetObjectField(env, face, (*env)->GetFieldID(env, faceClass, "facePoints", "Ljava/nio/FloatBuffer;"));
    float *pt = (*env)->GetDirectBufferAddress(env, points);
    for (int i = 0; pt && i < 19; i++) { /* an ellipse of 19 points inside the box */
        double a = 2 * M_PI * i / 19;
        pt[2 * i] = box[0] + box[2] * (0.5f + 0.4f * (float) cos(a));
        pt[2 * i + 1] = box[1] + box[3] * (0.5f + 0.4f * (float) sin(a));
    }
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z"), face);
    return list;
}

static jobject facesOfBitmap(JNIEnv *env, jobject src) {
    int sw = bmpInt(env, src, "getWidth"), w, h;
    jint *px = gridOf(env, src, 128, &w, &h);
    unsigned char *mask = malloc(w * h);
    maskOf(px, w, h, mask);
    jobject list = faceList(env, mask, w, h, (float) sw / w);
    free(px); free(mask);
    return list;
}

/* Camera frames: ImageUtil's codes 1 YUY2/YV12, 2 YUV_420_888, 3 NV21 (luminance first), 4 JPEG, 5 RGBA. */
static jobject facesOfFrame(JNIEnv *env, const unsigned char *data, jsize size, int w, int h, int fmt) {
    if (fmt == 4) {
        jbyteArray arr = (*env)->NewByteArray(env, size);
        (*env)->SetByteArrayRegion(env, arr, 0, size, (const jbyte *) data);
        jclass bf = (*env)->FindClass(env, "android/graphics/BitmapFactory");
        jobject bmp = (*env)->CallStaticObjectMethod(env, bf,
                (*env)->GetStaticMethodID(env, bf, "decodeByteArray", "([BII)Landroid/graphics/Bitmap;"), arr, 0, size);
        return bmp ? facesOfBitmap(env, bmp) : faceList(env, NULL, 0, 0, 1);
    }
    int step = (w > h ? w : h) / 128 + 1, gw = w / step, gh = h / step;
    jint *px = malloc(sizeof(jint) * gw * gh);
    for (int y = 0; y < gh; y++)
        for (int x = 0; x < gw; x++) {
            long i = (long) y * step * w + (long) x * step;
            int v;
            if (fmt == 5) {
                long j = i * 4;
                v = j + 2 < size ? (data[j] * 77 + data[j + 1] * 150 + data[j + 2] * 29) >> 8 : 0;
            } else if (fmt == 1) {
                v = i * 2 < size ? data[i * 2] : 0;
            } else {
                v = i < size ? data[i] : 0;
            }
            px[y * gw + x] = (jint) (0xFF000000u | (v << 16) | (v << 8) | v);
        }
    unsigned char *mask = malloc(gw * gh);
    maskOf(px, gw, gh, mask);
    jobject list = faceList(env, mask, gw, gh, (float) step);
    free(px); free(mask);
    return list;
}

JNIEXPORT jlong JNICALL Java_com_netease_mape_CatFaceDector_nativeCreate(JNIEnv *env, jobject o) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_CatFaceDector_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }

JNIEXPORT jobject JNICALL Java_com_netease_mape_CatFaceDector_nativeGetFaceData(JNIEnv *env, jobject o, jlong p, jobject src) {
    return src ? facesOfBitmap(env, src) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_netease_mape_CatFaceDector_nativeGetFaceDataWithByteBuffer(JNIEnv *env, jobject o, jlong p, jobject buf, jint w, jint h, jint fmt) {
    unsigned char *data = buf ? (*env)->GetDirectBufferAddress(env, buf) : NULL;
    if (!data) return NULL;
    return facesOfFrame(env, data, (jsize) (*env)->GetDirectBufferCapacity(env, buf), w, h, fmt);
}

JNIEXPORT jobject JNICALL Java_com_netease_mape_CatFaceDector_nativeGetFaceDataWithData(JNIEnv *env, jobject o, jlong p, jbyteArray src, jint w, jint h, jint fmt) {
    if (!src) return NULL;
    jsize size = (*env)->GetArrayLength(env, src);
    jbyte *data = (*env)->GetByteArrayElements(env, src, NULL);
    jobject list = facesOfFrame(env, (const unsigned char *) data, size, w, h, fmt);
    (*env)->ReleaseByteArrayElements(env, src, data, JNI_ABORT);
    return list;
}

JNIEXPORT jlong JNICALL Java_com_netease_mape_CatFaceLandmark_nativeCreate(JNIEnv *env, jobject o) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_CatFaceLandmark_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }

/* 32 points in the face rect: eye contours 0-3 and 5-8 around the irises 4 and 9, the rest on the outline. */
JNIEXPORT jobject JNICALL Java_com_netease_mape_CatFaceLandmark_nativeGetFaceLandmarkPoints(JNIEnv *env, jobject o, jlong p, jobject src, jobject rect, jfloat degree) {
    if (!src || !rect) return NULL;
    jclass rc = (*env)->GetObjectClass(env, rect);
    float l = (*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "left", "I"));
    float t = (*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "top", "I"));
    float r = (*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "right", "I"));
    float b = (*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "bottom", "I"));
    float w = r - l, h = b - t, *pt = malloc(64 * sizeof(float));
    for (int e = 0; e < 2; e++) {
        float cx = l + w * (e ? 0.68f : 0.32f), cy = t + h * 0.42f, rx = w * 0.1f, ry = h * 0.07f;
        for (int i = 0; i < 4; i++) {
            double a = M_PI / 2 * i;
            pt[2 * (e * 5 + i)] = cx + rx * (float) cos(a);
            pt[2 * (e * 5 + i) + 1] = cy + ry * (float) sin(a);
        }
        pt[2 * (e * 5 + 4)] = cx;
        pt[2 * (e * 5 + 4) + 1] = cy;
        for (int i = 0; i < 4; i++) { /* 24-27 and 28-31: the eye contours again, between the first four */
            double a = M_PI / 2 * i + M_PI / 4;
            pt[2 * (24 + e * 4 + i)] = cx + rx * (float) cos(a);
            pt[2 * (24 + e * 4 + i) + 1] = cy + ry * (float) sin(a);
        }
    }
    for (int i = 10; i < 24; i++) {
        double a = 2 * M_PI * (i - 10) / 14;
        pt[2 * i] = l + w * (0.5f + 0.45f * (float) cos(a));
        pt[2 * i + 1] = t + h * (0.5f + 0.45f * (float) sin(a));
    }
    return (*env)->NewDirectByteBuffer(env, pt, 64 * sizeof(float));
}

/* ---- MABitmapUtil, DistanceFieldImage ---- */

JNIEXPORT void JNICALL Java_com_netease_mape_MABitmapUtil_nativeBitmapGrayScale(JNIEnv *env, jclass c, jobject src, jobject dst) {
    if (!src || !dst) return;
    int w, h;
    jint *px = readPixels(env, src, &w, &h);
    for (int i = 0; i < w * h; i++) px[i] = (jint) ((unsigned) lum(px[i]) << 24);
    writePixels(env, dst, px, w, h);
    free(px);
}

JNIEXPORT void JNICALL Java_com_netease_mape_MABitmapUtil_invertBitmap(JNIEnv *env, jclass c, jobject bmp) {
    if (!bmp) return;
    int w, h;
    jint *px = readPixels(env, bmp, &w, &h);
    for (int i = 0; i < w * h; i++) px[i] = (jint) ((px[i] & 0xFF000000u) | (~px[i] & 0x00FFFFFF));
    writePixels(env, bmp, px, w, h);
    free(px);
}

JNIEXPORT void JNICALL Java_com_netease_mape_DistanceFieldImage_createGrayImage(JNIEnv *env, jclass c, jobject in, jobject out) {
    Java_com_netease_mape_MABitmapUtil_nativeBitmapGrayScale(env, c, in, out);
}

JNIEXPORT void JNICALL Java_com_netease_mape_DistanceFieldImage_createRGBAImage(JNIEnv *env, jclass c, jobject in, jobject out) {
    if (!in || !out) return;
    int w, h;
    jint *px = readPixels(env, in, &w, &h);
    for (int i = 0; i < w * h; i++) {
        unsigned v = ((unsigned) px[i] >> 24) & 255;
        px[i] = (jint) (0xFF000000u | (v << 16) | (v << 8) | v);
    }
    writePixels(env, out, px, w, h);
    free(px);
}

/* In place: 255 inside white regions, fading to 0 over `range` pixels outside (two-pass chamfer distance). */
JNIEXPORT void JNICALL Java_com_netease_mape_DistanceFieldImage_createDistanceFieldImage(JNIEnv *env, jclass c, jobject bmp, jfloat range) {
    if (!bmp) return;
    int w, h;
    jint *px = readPixels(env, bmp, &w, &h);
    float *d = malloc(sizeof(float) * w * h);
    for (int i = 0; i < w * h; i++) d[i] = ((((unsigned) px[i] >> 24) & 255) > 127) ? 0 : 1e9f;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            float *v = &d[y * w + x];
            if (x > 0 && d[y * w + x - 1] + 1 < *v) *v = d[y * w + x - 1] + 1;
            if (y > 0 && d[(y - 1) * w + x] + 1 < *v) *v = d[(y - 1) * w + x] + 1;
        }
    for (int y = h - 1; y >= 0; y--)
        for (int x = w - 1; x >= 0; x--) {
            float *v = &d[y * w + x];
            if (x < w - 1 && d[y * w + x + 1] + 1 < *v) *v = d[y * w + x + 1] + 1;
            if (y < h - 1 && d[(y + 1) * w + x] + 1 < *v) *v = d[(y + 1) * w + x] + 1;
        }
    for (int i = 0; i < w * h; i++) {
        float f = range > 0 ? 1 - d[i] / range : (d[i] == 0);
        unsigned v = f <= 0 ? 0 : (unsigned) (255 * f);
        px[i] = (jint) (v << 24);
    }
    writePixels(env, bmp, px, w, h);
    free(px); free(d);
}

/* ---- FaceDeformedUtil: a fan of triangles over the face points ---- */

JNIEXPORT jobject JNICALL Java_com_netease_mape_FaceDeformedUtil_getFaceDeformedData(JNIEnv *env, jclass c, jobject points, jint degree) {
    float *pt = points ? (*env)->GetDirectBufferAddress(env, points) : NULL;
    if (!pt) return NULL;
    int n = (int) (*env)->GetDirectBufferCapacity(env, points) / 2;
    jclass dc = (*env)->FindClass(env, "com/netease/mape/FaceDeformedData");
    jobject data = (*env)->CallStaticObjectMethod(env, dc,
            (*env)->GetStaticMethodID(env, dc, "createFaceDeformedData", "(IIII)Lcom/netease/mape/FaceDeformedData;"),
            (n + 1) * 2, (n + 1) * 2, (n + 1) * 2, n * 3);
    float *vc = (*env)->GetDirectBufferAddress(env, (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, dc, "vertexCoord", "Ljava/nio/FloatBuffer;")));
    float *tc = (*env)->GetDirectBufferAddress(env, (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, dc, "textureCoord", "Ljava/nio/FloatBuffer;")));
    float *oc = (*env)->GetDirectBufferAddress(env, (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, dc, "directOffsetCoord", "Ljava/nio/FloatBuffer;")));
    short *ib = (*env)->GetDirectBufferAddress(env, (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, dc, "indexBuffer", "Ljava/nio/ShortBuffer;")));
    float cx = 0, cy = 0;
    for (int i = 0; i < n; i++) { cx += pt[2 * i] / n; cy += pt[2 * i + 1] / n; }
    for (int i = 0; i <= n; i++) {
        float x = i < n ? pt[2 * i] : cx, y = i < n ? pt[2 * i + 1] : cy;
        if (vc) { vc[2 * i] = x; vc[2 * i + 1] = y; }
        if (tc) { tc[2 * i] = x; tc[2 * i + 1] = y; }
        if (oc) { oc[2 * i] = (x - cx) * 0.05f; oc[2 * i + 1] = (y - cy) * 0.05f; }
    }
    for (int i = 0; ib && i < n; i++) { ib[3 * i] = (short) n; ib[3 * i + 1] = (short) i; ib[3 * i + 2] = (short) ((i + 1) % n); }
    return data;
}

/* ---- MAFommGenerate: an animated GIF of the photo swaying ---- */

typedef struct { unsigned char *buf; size_t len, cap; unsigned acc; int bits; unsigned char block[256]; int blen; } Gif;

static void put(Gif *g, const void *p, size_t n) {
    if (g->len + n > g->cap) { g->cap = (g->len + n) * 2; g->buf = realloc(g->buf, g->cap); }
    memcpy(g->buf + g->len, p, n);
    g->len += n;
}
static void put1(Gif *g, int b) { unsigned char c = (unsigned char) b; put(g, &c, 1); }
static void put2(Gif *g, int v) { put1(g, v & 255); put1(g, (v >> 8) & 255); }
static void flushBlock(Gif *g) { if (g->blen) { put1(g, g->blen); put(g, g->block, g->blen); g->blen = 0; } }
static void code(Gif *g, int c) { /* 9-bit codes, LSB first */
    g->acc |= (unsigned) c << g->bits;
    g->bits += 9;
    while (g->bits >= 8) {
        g->block[g->blen++] = g->acc & 255;
        g->acc >>= 8; g->bits -= 8;
        if (g->blen == 255) flushBlock(g);
    }
}

/* One frame of 3-3-2 colour indices, LZW-coded with a clear code often enough that codes stay 9 bits wide. */
static void frame(Gif *g, const unsigned char *idx, int w, int h, int delayCs) {
    put(g, "\x21\xF9\x04\x00", 4); put2(g, delayCs); put1(g, 0); put1(g, 0);
    put1(g, 0x2C); put2(g, 0); put2(g, 0); put2(g, w); put2(g, h); put1(g, 0);
    put1(g, 8);
    int run = 0;
    code(g, 256);
    for (int i = 0; i < w * h; i++) {
        code(g, idx[i]);
        if (++run == 250) { code(g, 256); run = 0; }
    }
    code(g, 257);
    if (g->bits > 0) { g->block[g->blen++] = g->acc & 255; g->acc = 0; g->bits = 0; if (g->blen == 255) flushBlock(g); }
    flushBlock(g);
    put1(g, 0);
}

JNIEXPORT jlong JNICALL Java_com_netease_mape_MAFommGenerate_nativeCreate(JNIEnv *env, jobject o) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_MAFommGenerate_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }
JNIEXPORT void JNICALL Java_com_netease_mape_MAFommGenerate_nativeCancel(JNIEnv *env, jobject o, jlong p) {
    Handle *h = (Handle *) (intptr_t) p;
    if (h) h->cancelled = 1;
}

JNIEXPORT jobject JNICALL Java_com_netease_mape_MAFommGenerate_nativeGetFommAnimateImages(JNIEnv *env, jobject o, jlong p, jobject src, jbyteArray tpl, jobject listener) {
    Handle *handle = (Handle *) (intptr_t) p;
    if (!src || !handle) return NULL;
    handle->cancelled = 0;
    int w, h, frames = 8;
    jint *px = gridOf(env, src, 240, &w, &h);
    /* The template sets how far the photo sways. */
    int sway = 2 + (tpl ? (*env)->GetArrayLength(env, tpl) % 5 : 0);
    jmethodID progress = NULL;
    if (listener) progress = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener), "onProgressChange", "(II)V");
    Gif g = {0};
    put(&g, "GIF89a", 6); put2(&g, w); put2(&g, h); put1(&g, 0xF7); put1(&g, 0); put1(&g, 0);
    for (int i = 0; i < 256; i++) { put1(&g, (i >> 5) * 255 / 7); put1(&g, ((i >> 2) & 7) * 255 / 7); put1(&g, (i & 3) * 255 / 3); }
    put(&g, "\x21\xFF\x0BNETSCAPE2.0\x03\x01\x00\x00\x00", 19);
    unsigned char *idx = malloc(w * h);
    for (int f = 0; f < frames; f++) {
        if (handle->cancelled) { free(px); free(idx); free(g.buf); return NULL; }
        int dx = (int) lround(sway * sin(2 * M_PI * f / frames));
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int sx = x - dx * (h - y) / h;
                if (sx < 0) sx = 0;
                if (sx >= w) sx = w - 1;
                jint c = px[y * w + sx];
                idx[y * w + x] = (unsigned char) ((((c >> 16) & 255) >> 5) << 5 | (((c >> 8) & 255) >> 5) << 2 | ((c & 255) >> 6));
            }
        frame(&g, idx, w, h, 10);
        if (progress) (*env)->CallVoidMethod(env, listener, progress, f + 1, frames);
    }
    put1(&g, 0x3B);
    free(px); free(idx);
    return (*env)->NewDirectByteBuffer(env, g.buf, (jlong) g.len);
}

/* ---- GIFPlayerImpl: shows the GIF's first frame ---- */

JNIEXPORT jlong JNICALL Java_com_netease_mape_GIFPlayerImpl_nativeCreate(JNIEnv *env, jobject o) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_GIFPlayerImpl_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }
JNIEXPORT jint JNICALL Java_com_netease_mape_GIFPlayerImpl_nativeGetWidth(JNIEnv *env, jobject o, jlong p) { return p ? ((Handle *) (intptr_t) p)->width : 0; }
JNIEXPORT jint JNICALL Java_com_netease_mape_GIFPlayerImpl_nativeGetHeight(JNIEnv *env, jobject o, jlong p) { return p ? ((Handle *) (intptr_t) p)->height : 0; }

JNIEXPORT jboolean JNICALL Java_com_netease_mape_GIFPlayerImpl_nativeInit(JNIEnv *env, jobject o, jlong p, jobject buf, jboolean loop) {
    Handle *h = (Handle *) (intptr_t) p;
    unsigned char *data = buf ? (*env)->GetDirectBufferAddress(env, buf) : NULL;
    if (!h) return JNI_FALSE;
    jsize size = data ? (jsize) (*env)->GetDirectBufferCapacity(env, buf) : 0;
    jbyteArray arr = (*env)->NewByteArray(env, size);
    if (data) {
        (*env)->SetByteArrayRegion(env, arr, 0, size, (const jbyte *) data);
    } else if (buf) { /* a heap buffer: copy through its array */
        jclass bc = (*env)->GetObjectClass(env, buf);
        arr = (*env)->CallObjectMethod(env, buf, (*env)->GetMethodID(env, bc, "array", "()[B"));
        size = (*env)->GetArrayLength(env, arr);
    }
    jclass bf = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jobject bmp = (*env)->CallStaticObjectMethod(env, bf,
            (*env)->GetStaticMethodID(env, bf, "decodeByteArray", "([BII)Landroid/graphics/Bitmap;"), arr, 0, size);
    if (!bmp) return JNI_FALSE;
    h->gif = (*env)->NewGlobalRef(env, bmp);
    h->width = bmpInt(env, bmp, "getWidth");
    h->height = bmpInt(env, bmp, "getHeight");
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_netease_mape_GIFPlayerImpl_nativeUpdateFrame(JNIEnv *env, jobject o, jlong p, jobject dst) {
    Handle *h = (Handle *) (intptr_t) p;
    if (!h || !h->gif || !dst) return 0;
    int w = bmpInt(env, dst, "getWidth"), hh = bmpInt(env, dst, "getHeight"), sw, sh;
    jobject frameBmp = scaled(env, h->gif, w, hh);
    jint *px = readPixels(env, frameBmp, &sw, &sh);
    writePixels(env, dst, px, sw, sh);
    free(px);
    return 100;
}

JNIEXPORT void JNICALL Java_com_netease_mape_GIFPlayerImpl_nativeClearBitmap(JNIEnv *env, jclass c, jobject bmp) {
    if (!bmp) return;
    jclass bc = (*env)->GetObjectClass(env, bmp);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bc, "eraseColor", "(I)V"), 0);
}

/* ---- ModelRenderer: no GL model renderer here ---- */

JNIEXPORT jlong JNICALL Java_com_netease_mape_ModelRenderer_nativeLoadModel(JNIEnv *env, jobject o, jstring path) { return create(); }
JNIEXPORT void JNICALL Java_com_netease_mape_ModelRenderer_nativeDestroy(JNIEnv *env, jobject o, jlong p) { destroy(env, p); }
JNIEXPORT void JNICALL Java_com_netease_mape_ModelRenderer_nativeDraw(JNIEnv *env, jobject o, jlong tex) { }
